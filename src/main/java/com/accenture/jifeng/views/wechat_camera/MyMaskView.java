package com.accenture.jifeng.views.wechat_camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** SKELETON */
public class MyMaskView extends View {
    public MyMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFunctionListener(FunctionListener listener) {
    }

    public interface FunctionListener {
        void touchFocus(float x, float y);

        void zoom(boolean zoom);
    }
}
