/*
 * Draws RIPPLE_COUNT concentric circles that grow from the centre while an infinite linear
 * animator runs. Each animation frame stores the fraction and invalidates, and onDraw paints
 * circles only while the animator exists. Because onDraw runs before the children are drawn, the
 * rings sit beneath them.
 */
package com.accenture.jifeng.views.audio;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.accenture.jifeng.R;

/**
 * 录音、试听时从中心向外扩散的波纹，画在子 View 之下
 */
public class RippleLayout extends RelativeLayout {
    private static final int RIPPLE_COUNT = 3;// 同时可见的波纹数
    private static final long DURATION = 3000;// 一圈波纹扩散的时间（毫秒）
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mFraction;

    public RippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default; without this call the ripples would never be drawn.
        setWillNotDraw(false);
        mPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public void startRippleAnimation() {
        if (mAnimator != null) {
            // Starting twice keeps the running animator instead of stacking a second one.
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stopRippleAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // Redrawing once more with the animator gone clears the last circles.
        invalidate();
    }

    public boolean isRippleAnimationRunning() {
        return mAnimator != null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAnimator == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            // 各圈错开，越大越淡
            float f = (mFraction + (float) i / RIPPLE_COUNT) % 1f;
            mPaint.setAlpha((int) (160 * (1 - f)));
            canvas.drawCircle(cx, cy, maxRadius * f, mPaint);
        }
    }
}
