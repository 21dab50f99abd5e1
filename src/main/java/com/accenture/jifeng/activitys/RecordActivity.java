/*
 * Screen that records a voice clip with a hold-to-record button, shows elapsed seconds on a
 * progress bar, and lets the user replay, delete or save the clip. The button's listener drives
 * the flow: onStart launches a ticker thread that posts a message each second to mHandler, which
 * moves the bar forward on the UI thread, and onFinish keeps the file path in recorderBean. Saving
 * returns the path, with the bar's count as the length, through the activity result, while back
 * deletes the file. Playback goes through the static MediaManger, which is paused, resumed and
 * released with the activity.
 */
package com.accenture.jifeng.activitys;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.accenture.jifeng.R;
import com.accenture.jifeng.views.audio.AudioRecorderButton;
import com.accenture.jifeng.views.audio.MediaManger;
import com.accenture.jifeng.views.audio.RecorderBean;
import com.accenture.jifeng.views.audio.RippleLayout;

import java.io.File;

public class RecordActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * The only message code mHandler acts on; the sender and the handler must use the same value.
     */
    private static final int MSG_AUDIO_UPDATE_PROGRESS = 0x2710;// 更新进度
    /**
     * Set only when a recording finishes; null means there is no clip to play, save or delete.
     */
    private RecorderBean recorderBean;
    private AudioRecorderButton bt_recorder;
    private RippleLayout rippleLayout;
    private TextView tv_tips;
    private LinearLayout layoutProgress;
    private LinearLayout ll_delete;
    private ProgressBar progressBar;
    private TextView curTime;
    /**
     * Seconds that span the full bar width when placing the time label; this is separate from the
     * bar's own max.
     */
    private int maxTime = 60;//最大进度
    /**
     * Bar width in pixels, refreshed before every draw, and zero until the first draw.
     */
    private int maxWidth;
    /** The ticker of the current recording; an older one still asleep stops without ticking. */
    private volatile Thread ticker;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        initView();
        initListener();
    }

    private void initListener() {
        bt_recorder.setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishRecorderListener() {
            @Override
            public void onFinish(float seconds, String filePath) {
                if (rippleLayout.isRippleAnimationRunning()) {
                    rippleLayout.stopRippleAnimation();
                }
                ll_delete.setVisibility(View.VISIBLE);
                setProgressStatus(View.INVISIBLE);
                tv_tips.setText(R.string.str_recorder_finish);
                recorderBean = new RecorderBean(seconds, filePath);
                bt_recorder.reset(true);
            }

            @Override
            public void audition() {
                play();
            }

            @Override
            public void onStart() {
                tv_tips.setText(R.string.recording);
                setProgressStatus(View.VISIBLE);
                rippleLayout.startRippleAnimation();
                // Each start launches a new ticker thread that posts one progress tick per second
                // while the button reports recording and no newer start has replaced it.
                ticker = new Thread(audioProgressRunnable);
                ticker.start();
            }

            @Override
            public void onCancel() {
                if (rippleLayout.isRippleAnimationRunning()) {
                    rippleLayout.stopRippleAnimation();
                }
                progressBar.setProgress(0);
                resetCurTimePosition();
                tv_tips.setText(R.string.str_recorder_normal);
                setProgressStatus(View.INVISIBLE);
                ll_delete.setVisibility(View.INVISIBLE);
                bt_recorder.reset(false);
            }
        });
    }

    private void initView() {
        bt_recorder = (AudioRecorderButton) findViewById(R.id.bt_recorder);
        rippleLayout = (RippleLayout) findViewById(R.id.ripple);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        layoutProgress = (LinearLayout) findViewById(R.id.layoutProgress);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        curTime = (TextView) findViewById(R.id.curTime);
        ll_delete=(LinearLayout)findViewById(R.id.ll_delete);
        setProgressStatus(View.INVISIBLE);
        ll_delete.setVisibility(View.INVISIBLE);
        //获取控件 最大宽度
        ViewTreeObserver viewTreeObserver = progressBar.getViewTreeObserver();
        // The listener stays registered, so maxWidth follows later layout changes; returning true
        // lets each draw go ahead.
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                maxWidth = progressBar.getWidth();
                return true;
            }
        });
    }

    private void setProgressStatus(int isVisible) {
        layoutProgress.setVisibility(isVisible);
    }

    /**
     * Toggles playback: a tap while playing stops it, otherwise it starts. The ripple animation
     * serves as the playing indicator and is stopped by the completion callback.
     */
    private void play() {
        if (recorderBean != null) {//播放
            if (MediaManger.isPlay()) {
                MediaManger.stop();
                rippleLayout.stopRippleAnimation();
            } else {
                MediaManger.playSound(recorderBean.getFilePath(),
                        new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // Clears the flag so the next tap starts playback again instead of
                                // stopping it.
                                MediaManger.setIsPlay(false);
                                rippleLayout.stopRippleAnimation();
                            }
                        });
                rippleLayout.startRippleAnimation();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back discards a clip that was never saved by deleting its file before closing.
            case R.id.back:
                if (recorderBean != null) {
                    File file = new File(recorderBean.getFilePath());
                    if (file.exists()) {
                        file.delete();
                    }
                    recorderBean = null;
                }
                finish();
                break;
            case R.id.tv_save:
                if (recorderBean != null) {
                    // Length is the bar's count minus one, as a string; a count of 5 returns "4".
                    // The file is kept for the caller.
                    setResult(RESULT_OK, new Intent().putExtra("length", progressBar.getProgress()-1 + "").putExtra("path", recorderBean.getFilePath()));
                    finish();
                } else {
                    Toast.makeText(this, R.string.str_recorder_normal, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_delete:
                if (recorderBean != null) {
                    // Releases the player first, so playback of this file ends before the file is
                    // deleted.
                    MediaManger.release();
                    File file = new File(recorderBean.getFilePath());
                    if (file.exists()) {
                        file.delete();
                    }
                    recorderBean = null;
                    if (rippleLayout.isRippleAnimationRunning()) {
                        rippleLayout.stopRippleAnimation();
                    }
                }
                tv_tips.setText(R.string.str_recorder_normal);
                progressBar.setProgress(0);
                resetCurTimePosition();
                setProgressStatus(View.INVISIBLE);
                ll_delete.setVisibility(View.INVISIBLE);
                bt_recorder.reset(false);
                break;
        }
    }

    /**
     * Created on the thread that builds the activity, so ticks sent from the ticker thread are
     * handled on the UI thread, where views may be changed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_AUDIO_UPDATE_PROGRESS:// 更新进度
                    int beforeProgress = progressBar.getProgress();
                    // Ticks past the bar's max are dropped, so the count stops at max even if
                    // recording goes on.
                    if (beforeProgress < progressBar.getMax()) {
                        progressBar.setProgress(beforeProgress + 1);
                        curTime.setText((beforeProgress + 1) + "″");
                        calculateCurTimePosition(beforeProgress + 1);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses and resumes along with the screen's visibility.
        MediaManger.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaManger.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the shared player when the screen is destroyed.
        MediaManger.release();
    }

    private Runnable audioProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // The message is sent after the sleep, so the first tick arrives one second after
            // start. The loop ends once isRecording() turns false or a newer ticker replaces this one.
            while (bt_recorder.isRecording() && ticker == Thread.currentThread()) {
                try {
                    Thread.sleep(1000);
                    if (ticker == Thread.currentThread()) {
                        mHandler.sendEmptyMessage(MSG_AUDIO_UPDATE_PROGRESS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 计算当前进度条上当前时间所在位置 （进度*控件宽度/最大进度）
     *
     * @param currentTime 当前进度
     */
    private void calculateCurTimePosition(int currentTime) {
        // Multiplies before dividing to keep integer precision. With maxWidth 600 and a tick of
        // 15, 15*600/60-20 gives 130 px, so the label sits 20 px short of the filled end.
        int liftSpace = currentTime * maxWidth / maxTime - 20;
        curTime.setPadding(liftSpace, 0, 0, 0);
    }

    private void resetCurTimePosition() {
        // Moves the label back to the bar's left edge and empties it for the next recording.
        curTime.setPadding(0, 0, 0, 0);
        curTime.setText("");
    }
}
