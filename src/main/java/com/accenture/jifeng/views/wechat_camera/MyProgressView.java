/*
 * Capture button that turns a short press into a photo and a held press into a video capped at
 * maxTime. A press arms recordRunnable for LONG_PRESS_TIME. If the finger is still down when it
 * fires, recording starts and progressRunnable redraws the ring every 50 ms until release or
 * time-out. The state field links the touch handler, both runnables and onDraw, and each photo or
 * recording end is followed by onComplete.
 */
package com.accenture.jifeng.views.wechat_camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 拍摄按钮：轻点拍照，按住录像，外圈随录像时长填满；松开或填满时停止录像
 */
public class MyProgressView extends View {
    //按住超过该时长（毫秒）开始录像
    private static final int LONG_PRESS_TIME = 500;
    /**
     * RECORDING is the only state onDraw tells apart, so IDLE and FULL look the same.
     */
    private static final int STATE_IDLE = 0, STATE_RECORDING = 1, STATE_FULL = 2;
    /**
     * Longest recording in milliseconds, 10 seconds unless set.
     */
    private int maxTime = 10000;
    private boolean canTakePicture = true;
    private boolean canTakeVideo = true;
    private int state = STATE_IDLE;
    /**
     * Uptime at which recording began, which the ring's fill is measured from.
     */
    private long startTime;
    private float progress;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rectF = new RectF();
    private FunctionListener functionListener;

    /**
     * Runs only if a press is still held LONG_PRESS_TIME after it began, because release removes
     * it.
     */
    private Runnable recordRunnable = new Runnable() {
        @Override
        public void run() {
            state = STATE_RECORDING;
            startTime = SystemClock.uptimeMillis();
            if (functionListener != null) {
                functionListener.startRecord();
            }
            post(progressRunnable);
        }
    };

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // For example, 2500 ms into a 10000 ms limit gives 0.25, a quarter of the ring.
            progress = (float) (SystemClock.uptimeMillis() - startTime) / maxTime;
            if (progress >= 1) {//录满，等手指松开
                // Ending in FULL rather than IDLE keeps the later release from taking a photo or
                // stopping a second time.
                stopRecord(STATE_FULL);
            } else {
                invalidate();
                postDelayed(this, 50);
            }
        }
    };

    public MyProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public void setCanTakePicture(boolean can) {
        canTakePicture = can;
    }

    public void setCanTakeVideo(boolean can) {
        canTakeVideo = can;
    }

    public void setFunctionListener(FunctionListener listener) {
        functionListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //确认界面中按钮已淡出，不再响应
        if (getAlpha() == 0 || functionListener == null) {
            // Returning false on the down event also drops the rest of that gesture for this view.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                state = STATE_IDLE;
                if (canTakeVideo) {
                    // With video disabled no timer is armed, so even a long hold ends as a photo
                    // on release.
                    postDelayed(recordRunnable, LONG_PRESS_TIME);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Removing the pending start means a release before LONG_PRESS_TIME never begins
                // recording.
                removeCallbacks(recordRunnable);
                if (state == STATE_RECORDING) {
                    stopRecord(STATE_IDLE);
                } else if (state == STATE_IDLE && canTakePicture && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    functionListener.takePicture();
                    functionListener.onComplete();
                }
                // IDLE and FULL draw the same, so no redraw is needed after this.
                state = STATE_IDLE;
                break;
        }
        return true;
    }

    private void stopRecord(int newState) {
        // newState is IDLE when the finger is released and FULL when time runs out. The listener
        // is notified after the ring is cleared.
        state = newState;
        removeCallbacks(progressRunnable);
        progress = 0;
        invalidate();
        functionListener.stopRecord();
        functionListener.onComplete();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sizes follow the shorter side. On a 200px square the radius is 100 and the ring 20, so
        // the idle white disc is 80 and the recording red disc 50.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float ring = radius / 5;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        //外圈半透明灰，内圈空闲时白色、录像时缩小变红
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xAA9E9E9E);
        canvas.drawCircle(cx, cy, radius, paint);
        boolean recording = state == STATE_RECORDING;
        paint.setColor(recording ? 0xFFF44336 : Color.WHITE);
        canvas.drawCircle(cx, cy, recording ? radius / 2 : radius - ring, paint);
        if (recording) {//绿色进度环
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(ring);
            paint.setColor(0xFF4CAF50);
            // Insetting by half the stroke keeps the arc inside the outer circle, covering the
            // band between radius minus ring and radius.
            rectF.set(cx - radius + ring / 2, cy - radius + ring / 2, cx + radius - ring / 2, cy + radius - ring / 2);
            // The arc starts at the top (-90°) and sweeps clockwise by progress times 360, so 0.25
            // gives 90°.
            canvas.drawArc(rectF, -90, 360 * progress, false, paint);
        }
    }

    public interface FunctionListener {
        void takePicture();

        void startRecord();

        void stopRecord();

        void onComplete();
    }
}
