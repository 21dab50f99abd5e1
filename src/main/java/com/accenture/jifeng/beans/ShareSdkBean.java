/*
 * Read-only share payload: seven @Expose string fields with getters but no setters or constructor,
 * so values can only arrive through reflective filling such as Gson deserialization. Any field
 * missing from the input stays null, so readers should expect null.
 */
package com.accenture.jifeng.beans;

import com.google.gson.annotations.Expose;

/**
 * 分享内容模型类
 */
public class ShareSdkBean {
    @Expose
    private String title;
    @Expose
    private String titleUrl;
    @Expose
    private String text;
    @Expose
    private String url;
    @Expose
    private String imageUrl;
    @Expose
    private String imagePath;
    @Expose
    private String siteUrl;

    public String getTitle() {
        return title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getSiteUrl() {
        return siteUrl;
    }
}
