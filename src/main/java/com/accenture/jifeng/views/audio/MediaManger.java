/*
 * Keeps one static MediaPlayer for every caller. It is created on the first playSound and reset to
 * idle before each later file. isPlay and isPause are tracked by hand next to the player, and
 * callers can clear isPlay through setIsPlay.
 */
package com.accenture.jifeng.views.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 语音播放：MainActivity 与 RecordActivity 共用一个 MediaPlayer
 */
public class MediaManger {
    private static MediaPlayer mPlayer;
    private static boolean isPause;
    private static boolean isPlay;

    public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mPlayer.reset();
                    isPlay = false;
                    // Returning false makes the player also call the current OnCompletionListener,
                    // so the caller learns that playback ended.
                    return false;
                }
            });
        } else {
            mPlayer.reset();
        }
        try {
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setOnCompletionListener(onCompletionListener);
            mPlayer.setDataSource(filePath);
            // prepare is synchronous, so the file is read on the calling thread before playback
            // starts.
            mPlayer.prepare();
            mPlayer.start();
            isPause = false;
            isPlay = true;
        } catch (Exception e) {
            e.printStackTrace();
            isPlay = false;
        }
    }

    public static boolean isPlay() {
        return isPlay;
    }

    public static void setIsPlay(boolean play) {
        isPlay = play;
    }

    public static void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
        isPlay = false;
    }

    public static void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            isPause = true;
        }
    }

    public static void resume() {
        if (mPlayer != null && isPause) {
            mPlayer.start();
            isPause = false;
        }
    }

    public static void release() {
        if (mPlayer != null) {
            mPlayer.release();
            // Nulling the player makes the next playSound build a new one with a fresh error
            // listener.
            mPlayer = null;
        }
        isPause = false;
        isPlay = false;
    }
}
