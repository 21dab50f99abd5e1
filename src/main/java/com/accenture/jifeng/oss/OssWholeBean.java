/*
 * Carries one finished upload batch from OssUtil to the Handler as the message object: image,
 * video and voice beans, the last video's base64 thumbnail and the voice duration. Each field is
 * marked @Expose so Gson includes it when it serializes only exposed fields.
 */
package com.accenture.jifeng.oss;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Function: 整个oss传来的全部数据
 */

public class OssWholeBean {

    @Expose
    private List<OssImgBean> image;

    @Expose
    private List<OssVideoBean> video;

    @Expose
    private List<OssBean> voice;

    @Expose
    private String videoFirstImage;//视频第一帧图


    public String getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(String voiceTime) {
        this.voiceTime = voiceTime;
    }

    /**
     * Declared after its accessors but serialized like the other fields.
     */
    @Expose
    private String voiceTime;//语音时长

    public List<OssImgBean> getImage() {
        return image;
    }

    public void setImage(List<OssImgBean> image) {
        this.image = image;
    }

    public List<OssVideoBean> getVideo() {
        return video;
    }

    public void setVideo(List<OssVideoBean> video) {
        this.video = video;
    }

    public List<OssBean> getVoice() {
        return voice;
    }

    public void setVoice(List<OssBean> voice) {
        this.voice = voice;
    }

    public String getVideoFirstImage() {
        return videoFirstImage;
    }

    public void setVideoFirstImage(String videoFirstImage) {
        this.videoFirstImage = videoFirstImage;
    }

    /**
     * Prints only the first image, or null when there is none, but the whole video and voice
     * lists.
     */
    @Override
    public String toString() {
        return "OssWholeBean{" +
                "image=" + (image != null && !image.isEmpty() ? image.get(0) : null) +
                ", video=" + video +
                ", voice=" + voice +
                ", videoFirstImage='" + videoFirstImage + '\'' +
                ", voiceTime='" + voiceTime + '\'' +
                '}';
    }
}
