/*
 * Read-only response header filled by deserialization; getCode and getMessage expose the status
 * and its text.
 */
package com.accenture.jifeng.responsebean;

import com.google.gson.annotations.Expose;

/**
 * 接口返回的公共部分：code 0 成功，-1 失败
 */
public class BaseResultBean {
    @Expose
    private int code;

    @Expose
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
