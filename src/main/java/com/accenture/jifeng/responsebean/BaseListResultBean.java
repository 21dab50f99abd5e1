/*
 * Response envelope whose data is a JSON array of T, added to the shared code and message.
 */
package com.accenture.jifeng.responsebean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 返回一个列表的接口结果
 */
public class BaseListResultBean<T> extends BaseResultBean {
    @Expose
    private List<T> data;
}
