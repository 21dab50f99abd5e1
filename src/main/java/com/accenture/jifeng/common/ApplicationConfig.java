/*
 * Static settings: a debug switch and the data-cache subdirectory name.
 */
package com.accenture.jifeng.common;

public class ApplicationConfig {
    public final static boolean IS_DEBUG = false;
    public final static String dataCacheDir="/dataCache";//本地数据缓存目录

}
