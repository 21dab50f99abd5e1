package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for ShareSDK's entry point (the share service can't be had here). Like the real SDK it
 * needs no init call: it takes the running application as its context.
 */
public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(application(), name);
    }

    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no running application", e);
        }
    }
}
