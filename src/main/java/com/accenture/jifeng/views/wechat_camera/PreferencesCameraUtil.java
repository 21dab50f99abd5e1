package com.accenture.jifeng.views.wechat_camera;

/** SKELETON */
public class PreferencesCameraUtil {
    public static void putStringData(String key, String value) {
    }

    public static void putIntData(String key, int value) {
    }

    public static int getIntData(String key) {
        return 0;
    }
}
