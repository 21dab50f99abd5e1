/*
 * Describes one file to upload or already uploaded, exposed to Gson: a name, a local path, a type
 * code, a voice length string, a directPath and an orgCode.
 */
package com.accenture.jifeng.oss;

import com.google.gson.annotations.Expose;

/**
 * Function: 一个要上传（或已上传）的文件
 */
public class OssBean {
    @Expose
    private String name;

    @Expose
    private String path;

    /**
     * Type codes per the trailing note: 0 image, 1 video, 2 voice. An unset int defaults to 0,
     * which reads as an image.
     */
    @Expose
    private int type;//图片(0)  视频(1)  语音(2)

    @Expose
    private String time;//语音时长

    /**
     * directPath has a getter but no setter, so it is only filled reflectively, for example by
     * Gson.
     */
    @Expose
    private String directPath;

    @Expose
    private String orgCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDirectPath() {
        return directPath;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }
}
