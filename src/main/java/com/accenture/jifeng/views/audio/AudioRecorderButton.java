package com.accenture.jifeng.views.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** SKELETON */
public class AudioRecorderButton extends Button {
    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
    }

    public void reset(boolean finished) {
    }

    public boolean isRecording() {
        return false;
    }

    public interface AudioFinishRecorderListener {
        void onFinish(float seconds, String filePath);

        void audition();

        void onStart();

        void onCancel();
    }
}
