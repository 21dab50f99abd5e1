/*
 * Holds the static result codes and parameter maps shared by the request helpers. instance() must
 * run before setParams, because postParameter stays null until then.
 */
package com.accenture.jifeng.request;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseParams {
    protected static final int SUCCESS = 0;
    protected static final int FAILURE = -1;

    protected static Map<String, String> getParameter;
    protected static Map<String, String> postParameter;//接口参数

    protected static void instance() {
        getParameter = new HashMap<>();
        postParameter = new HashMap<>();
    }

    /**
     * 公共的参数
     */
    protected static void setParams(String methodStr, String dataStr) {
        // The method name is not stored; only the data string goes in.
        postParameter.put("data", dataStr);
    }
}
