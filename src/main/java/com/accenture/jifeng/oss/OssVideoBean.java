/*
 * Write-only Gson model for an uploaded video record. It is like the image record but carries
 * thumbnailPath instead of an order number, and every field is a String with a setter and no
 * getter.
 */
package com.accenture.jifeng.oss;

import com.google.gson.annotations.Expose;

/**
 * Function: 上传完成的视频
 */
public class OssVideoBean {
    @Expose
    private String fileType;

    @Expose
    private String filePath;

    @Expose
    private String thumbnailPath;//视频缩略图

    @Expose
    private String orgCode;

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }
}
