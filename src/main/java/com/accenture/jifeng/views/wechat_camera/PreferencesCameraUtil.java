/*
 * Saves and reads single string and int values in one private preferences file, fetched from the
 * application instance on each call. Writes use apply, so the disk write happens in the background
 * while reads in the same process see the new value at once.
 */
package com.accenture.jifeng.views.wechat_camera;

import android.content.Context;
import android.content.SharedPreferences;

import com.accenture.jifeng.BaseApplication;

/**
 * 相机设置（摄像头朝向、闪光灯模式）的本地保存
 */
public class PreferencesCameraUtil {
    private static final String PREFERENCES_NAME = "wechat_camera";

    private static SharedPreferences getPreferences() {
        // Every method depends on BaseApplication.getInstance() already being available.
        return BaseApplication.getInstance().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void putStringData(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * 未保存过时返回null
     */
    public static String getStringData(String key) {
        return getPreferences().getString(key, null);
    }

    public static void putIntData(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    /**
     * 未保存过时返回0，即后置摄像头
     */
    public static int getIntData(String key) {
        return getPreferences().getInt(key, 0);
    }
}
