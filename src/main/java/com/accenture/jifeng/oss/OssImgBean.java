/*
 * Write-only Gson model for an uploaded image record. Its four fields are set through setters and
 * read only by serialization, since no getters exist.
 */
package com.accenture.jifeng.oss;

import com.google.gson.annotations.Expose;

/**
 * Function: 上传完成的图片
 */
public class OssImgBean {
    @Expose
    private String fileType;

    @Expose
    private String filePath;

    /**
     * The underscored name is also the JSON key unless Gson is given a naming policy.
     */
    @Expose
    private int order_code;

    @Expose
    private String orgCode;

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setOrder_code(int order_code) {
        this.order_code = order_code;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }
}
