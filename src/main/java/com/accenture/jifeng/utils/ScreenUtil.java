/*
 * Dims the activity window to half opacity and restores full opacity by rewriting alpha in the
 * window's LayoutParams. setAttributes is called again so the change is applied.
 */
package com.accenture.jifeng.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 弹窗时调暗、关闭后恢复窗口背景
 */
public class ScreenUtil {
    public static void lightOff(Activity activity) {
        setAlpha(activity, 0.5f);
    }

    public static void lightOn(Activity activity) {
        setAlpha(activity, 1f);
    }

    private static void setAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
