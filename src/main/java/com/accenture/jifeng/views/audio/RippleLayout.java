package com.accenture.jifeng.views.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** SKELETON */
public class RippleLayout extends RelativeLayout {
    public RippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startRippleAnimation() {
    }

    public void stopRippleAnimation() {
    }

    public boolean isRippleAnimationRunning() {
        return false;
    }
}
