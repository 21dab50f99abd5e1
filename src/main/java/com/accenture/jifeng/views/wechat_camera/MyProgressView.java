package com.accenture.jifeng.views.wechat_camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** SKELETON */
public class MyProgressView extends View {
    public MyProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxTime(int maxTime) {
    }

    public void setCanTakePicture(boolean can) {
    }

    public void setCanTakeVideo(boolean can) {
    }

    public void setFunctionListener(FunctionListener listener) {
    }

    public interface FunctionListener {
        void takePicture();

        void startRecord();

        void stopRecord();

        void onComplete();
    }
}
