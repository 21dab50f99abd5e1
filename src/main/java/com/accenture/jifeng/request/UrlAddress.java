/*
 * Builds the app-save endpoint by appending a fixed path to the configured base URL.
 */
package com.accenture.jifeng.request;

import com.accenture.jifeng.common.Constant;

public class UrlAddress {
    public static String getAppSave(){
        return Constant.getHeadUrl() + "/personnel/appSaveTemp";
    }
}
