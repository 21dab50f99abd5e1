/*
 * Touch layer over a camera preview that tells a tap apart from a two-finger pinch and passes each
 * one to the FunctionListener. A tap that stays within the touch slop records a focus point, draws
 * a square around it for one second and calls touchFocus. A pinch calls zoom once for each fixed
 * step of change in finger spread. The gesture state is reset on every first finger down, and
 * every event is consumed.
 */
package com.accenture.jifeng.views.wechat_camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 盖在预览上的触摸层：轻点对焦并显示对焦框，双指缩放变焦
 */
public class MyMaskView extends View {
    private FunctionListener functionListener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX, downY;
    private float focusX, focusY;
    private boolean showFocus;
    //本次触摸是否为双指缩放，以及上次变焦时的两指距离
    private boolean zooming;
    private float lastDistance;
    /**
     * The farthest a finger may travel between down and up, in pixels, and still count as a tap.
     */
    private int touchSlop;
    /**
     * The change in finger spread that triggers one zoom call, 20dp in pixels.
     */
    private int zoomStep;
    /**
     * Half the side of the focus square, so the square drawn is 70dp across.
     */
    private int focusSize;

    /**
     * Posted one second after each tap. The next tap removes it first, so the square stays up for
     * a full second after the latest tap.
     */
    private Runnable hideFocusRunnable = new Runnable() {
        @Override
        public void run() {
            showFocus = false;
            invalidate();
        }
    };

    public MyMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        zoomStep = DensityUtil.dip2px(context, 20);
        focusSize = DensityUtil.dip2px(context, 35);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtil.dip2px(context, 1));
        paint.setColor(0xFF4CAF50);
    }

    public void setFunctionListener(FunctionListener listener) {
        functionListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts as a possible tap, and only a second finger marks it as a
                // pinch.
                zooming = false;
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                zooming = true;
                lastDistance = distance(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // After one of the two fingers lifts, zooming stays true and moves are ignored, so
                // the final up is never taken as a tap.
                if (zooming && event.getPointerCount() > 1) {
                    float distance = distance(event);
                    //两指距离每变化zoomStep变焦一级
                    if (Math.abs(distance - lastDistance) >= zoomStep && functionListener != null) {
                        functionListener.zoom(distance > lastDistance);
                        // The baseline moves only when a step fires, so slow changes add up. With
                        // a 40px step, a spread going from 100 to 125 and then to 145 fires
                        // zoom(true) once, at 145.
                        lastDistance = distance;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap is an up within touchSlop of its down point. For example, with a slop of
                // 16, an offset of (3, 4), distance 5, focuses.
                if (!zooming && Math.hypot(event.getX() - downX, event.getY() - downY) < touchSlop) {
                    focusX = event.getX();
                    focusY = event.getY();
                    showFocus = true;
                    invalidate();
                    removeCallbacks(hideFocusRunnable);
                    postDelayed(hideFocusRunnable, 1000);
                    if (functionListener != null) {
                        functionListener.touchFocus(focusX, focusY);
                    }
                }
                break;
        }
        return true;
    }

    private float distance(MotionEvent event) {
        // Spread between pointers 0 and 1. It is only read after a second finger has landed.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showFocus) {//对焦框
            canvas.drawRect(focusX - focusSize, focusY - focusSize, focusX + focusSize, focusY + focusSize, paint);
        }
    }

    public interface FunctionListener {
        void touchFocus(float x, float y);

        /**
         * Receives true when the fingers moved apart and false when they moved together.
         */
        void zoom(boolean zoom);
    }
}
