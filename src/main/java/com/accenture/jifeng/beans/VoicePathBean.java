/*
 * Gson model holding a voice clip's URL and time as strings; both fields carry @Expose, so
 * exposure-filtered Gson serializes them.
 */
package com.accenture.jifeng.beans;

import com.google.gson.annotations.Expose;

/**
 * 语音模型类
 */
public class VoicePathBean {
    @Expose
    private String voicePathUrl;

    public String getVoicePathUrl() {
        return voicePathUrl;
    }

    public void setVoicePathUrl(String voicePathUrl) {
        this.voicePathUrl = voicePathUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Expose
    private String time;

}
