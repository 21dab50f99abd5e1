/*
 * On startup, stores this instance and its application context in static fields, initializes the
 * X5 web engine, builds one shared OkHttp client and passes it to OkHttpUtils, and then starts
 * JPush with debug logging on.
 */
package com.accenture.jifeng;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.tencent.smtt.sdk.QbSdk;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class BaseApplication extends Application {

    /**
     * Built once in onCreate; it stays null until then and is the same client that OkHttpUtils
     * sends requests through.
     */
    public static OkHttpClient okHttpClient;
    private static Context context;
    private static BaseApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        application=this;
        context =getApplicationContext();
        QbSdk.initX5Environment(getApplicationContext(), null);
        initOkHttpClient();
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

    }

    public static BaseApplication getInstance(){
        return application;
    }


    //初始化网络请求参数
    private void initOkHttpClient() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect, read and write each time out after 60 seconds.
        builder.connectTimeout(60000, TimeUnit.MILLISECONDS);
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);

        okHttpClient = builder.build();

        OkHttpUtils.initClient(okHttpClient);
    }

}
