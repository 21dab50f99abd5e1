/*
 * Write-only holder for a picked image's local path and its base64 content, with @Expose fields
 * for Gson serialization.
 */
package com.accenture.jifeng.beans;

import com.google.gson.annotations.Expose;

/**
 * 选择的图片：本地路径与base64内容
 */
public class SelectPicBean {
    @Expose
    private String pathUrl;

    @Expose
    private String baseUrl;

    public void setPathUrl(String pathUrl) {
        this.pathUrl = pathUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
