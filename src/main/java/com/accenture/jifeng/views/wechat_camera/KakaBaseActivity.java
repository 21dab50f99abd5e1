/*
 * Base activity for the camera screens that gives subclasses a short toast of any value and the
 * screen width in pixels.
 */
package com.accenture.jifeng.views.wechat_camera;

import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.widget.Toast;

/**
 * 相机页面的基类：提示与屏幕宽度
 */
public class KakaBaseActivity extends AppCompatActivity {

    public void toast(Object msg) {
        // String.valueOf turns a null message into the text "null" instead of failing.
        Toast.makeText(this, String.valueOf(msg), Toast.LENGTH_SHORT).show();
    }

    public int getScreenWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }
}
