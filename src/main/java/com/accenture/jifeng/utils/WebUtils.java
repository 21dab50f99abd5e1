/*
 * Checks connectivity through the application-wide ConnectivityManager, so callers need no
 * Context.
 */
package com.accenture.jifeng.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.accenture.jifeng.BaseApplication;

/**
 * 网络状态
 */
public class WebUtils {
    /**
     * 当前是否有可用的网络连接
     */
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // disconnected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
