/*
 * Press-and-hold recorder button run as a three-state machine (normal, recording, finished) driven
 * by onTouchEvent. ACTION_DOWN in the normal state starts an AAC recording. ACTION_UP stops it and
 * either keeps the file and reports onFinish or discards it through cancel, and sliding outside or
 * ACTION_CANCEL also discards it. In the finished state, an up inside the button asks the listener
 * to play the clip back. The listener must be set before the first touch, because every path calls
 * it.
 */
package com.accenture.jifeng.views.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.accenture.jifeng.R;

import java.io.File;

/**
 * 按住录音的按钮：按下开始录音，松开结束；滑出按钮或按得太短则放弃。录完后点击试听。
 * 录音存在 getExternalFilesDir("records") 下。
 */
public class AudioRecorderButton extends Button {
    private static final int STATE_NORMAL = 0;// 按住录音
    private static final int STATE_RECORDING = 1;// 录音中
    private static final int STATE_FINISH = 2;// 已录完，点击试听
    /**
     * Example: down at event time 5000 ms and up at 5800 ms gives 800 ms, below this limit, so the
     * clip is cancelled.
     */
    private static final long MIN_TIME = 1000;// 最短录音（毫秒）

    /** Read by RecordActivity's progress thread. */
    private volatile int mState;
    private MediaRecorder mRecorder;
    private String mFilePath;
    private long mStartTime;
    private AudioFinishRecorderListener mListener;

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        reset(false);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    /**
     * Back to "hold to record", or to "tap to listen" once a recording is finished.
     */
    public void reset(boolean finished) {
        mState = finished ? STATE_FINISH : STATE_NORMAL;
        setText(finished ? R.string.str_recorder_listen : R.string.str_recorder_hold);
        setBackgroundResource(finished ? R.drawable.recorder_finish : R.drawable.recorder_normal);
    }

    public boolean isRecording() {
        return mState == STATE_RECORDING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mState == STATE_NORMAL) {
                    // Event time is uptime in milliseconds, the same clock as the ACTION_UP event,
                    // so their difference is the hold length.
                    mStartTime = event.getEventTime();
                    startRecord();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 滑出按钮即放弃
                if (mState == STATE_RECORDING && isOutside(event)) {
                    cancel();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mState == STATE_RECORDING) {
                    long time = event.getEventTime() - mStartTime;
                    // stop() fails when nothing was recorded; a too short clip is not kept either.
                    if (stopRecord() && time >= MIN_TIME) {
                        reset(true);
                        mListener.onFinish(time / 1000f, mFilePath);
                    } else {
                        cancel();
                    }
                } else if (mState == STATE_FINISH && !isOutside(event)) {
                    mListener.audition();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mState == STATE_RECORDING) {
                    cancel();
                }
                break;
        }
        // Consuming every event keeps the following MOVE and UP events coming to this view,
        // bypassing the button's normal click handling.
        return true;
    }

    private boolean isOutside(MotionEvent event) {
        return event.getX() < 0 || event.getX() > getWidth() || event.getY() < 0 || event.getY() > getHeight();
    }

    private void startRecord() {
        // Files are named by the current time in milliseconds, so each press writes a new file.
        File file = new File(getContext().getExternalFilesDir("records"), System.currentTimeMillis() + ".aac");
        mFilePath = file.getAbsolutePath();
        mRecorder = new MediaRecorder();
        try {
            // 先建好输出文件，录音写入其中
            file.createNewFile();
            // MediaRecorder needs this order: source, then output format, then encoder and output
            // file, then prepare and start.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mFilePath);
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // The state is still normal here, so the listener gets onCancel without a preceding
            // onStart.
            cancel();
            return;
        }
        mState = STATE_RECORDING;
        setText(R.string.str_recorder_release);
        setBackgroundResource(R.drawable.recorder_recording);
        mListener.onStart();
    }

    /**
     * Stops and releases the recorder; returns whether the recording was closed properly.
     */
    private boolean stopRecord() {
        boolean stopped = true;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
            stopped = false;
        }
        mRecorder.release();
        mRecorder = null;
        return stopped;
    }

    /**
     * Gives the press up: the recorder stops and its file is deleted.
     */
    private void cancel() {
        if (mRecorder != null) {
            stopRecord();
        }
        new File(mFilePath).delete();
        reset(false);
        mListener.onCancel();
    }

    public interface AudioFinishRecorderListener {
        void onFinish(float seconds, String filePath);

        void audition();

        void onStart();

        void onCancel();
    }
}
