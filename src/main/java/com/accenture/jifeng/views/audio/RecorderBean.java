/*
 * Immutable record of one clip; the length in seconds is stored, but only the file path has a
 * getter.
 */
package com.accenture.jifeng.views.audio;

/**
 * 一段录音：时长（秒）与文件路径
 */
public class RecorderBean {
    private float seconds;
    private String filePath;

    public RecorderBean(float seconds, String filePath) {
        this.seconds = seconds;
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
