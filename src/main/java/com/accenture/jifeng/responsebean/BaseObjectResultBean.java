/*
 * Response envelope whose data is a single object of type T.
 */
package com.accenture.jifeng.responsebean;

import com.google.gson.annotations.Expose;

/**
 * 返回一个对象的接口结果
 */
public class BaseObjectResultBean<T> extends BaseResultBean {
    @Expose
    private T data;
}
