/*
 * Sends requests and reports results to the caller's Handler as MessageCode values. login and
 * appSave first check connectivity and reset the static parameter maps. They then send a POST or a
 * GET and map the reply. Failure covers an error, an empty body, an unparsable result, or code -1
 * with the server message. Success is code 0 with the parsed bean. The download methods save a URL
 * into Constant.local_path under its last path segment and report either the absolute path or the
 * error text. deleteFilesByDirectory empties that folder and Glide's photo cache.
 */
package com.accenture.jifeng.request;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.accenture.jifeng.BaseApplication;
import com.accenture.jifeng.common.Constant;
import com.accenture.jifeng.requestbean.ParamsAppSave;
import com.accenture.jifeng.requestbean.ParamsLogin;
import com.accenture.jifeng.responsebean.BaseObjectResultBean;
import com.accenture.jifeng.responsebean.BaseResultBean;
import com.accenture.jifeng.responsebean.ResponseLogin;
import com.accenture.jifeng.utils.GsonUtils;
import com.accenture.jifeng.utils.WebUtils;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

public class NetWorkUtils extends BaseParams {
    /**
     * 创建Message
     */
    public static Message createMsg(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        if (obj != null) {
            msg.obj = obj;
        }
        return msg;
    }

    /**
     * A reply whose code is neither 0 nor -1 sends nothing to the handler.
     */
    public static void login(final ParamsLogin loginParams,final Handler mHandler) {

        if (!WebUtils.isConnected()) {
            mHandler.sendEmptyMessage(MessageCode.NetWorkMessageCode.NETWORKCODE_CONNECT_ERROR);
        } else {
            // Clears the shared static parameter maps, then puts the login parameters as data.
            instance();
            // setParams ignores the method name, so the request carries only the JSON as the
            // "data" form field.
            setParams("login", GsonUtils.buildJson(loginParams));
            /**
             * post请求
             */
            OkHttpUtils.post().url(Constant.getHeadUrl()).params(postParameter).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Network or HTTP errors report login failure with no object attached.
                    mHandler.sendEmptyMessage(MessageCode.NetWorkMessageCode.NETWORKCODE_LOGIN_FAILURE);
                }

                @Override
                public void onResponse(String response, int id) {
                    if (TextUtils.isEmpty(response)) {
                        mHandler.sendEmptyMessage(MessageCode.NetWorkMessageCode.NETWORKCODE_LOGIN_FAILURE);
                    } else {
                        // Parses the body into a result wrapper whose payload is typed as
                        // ResponseLogin; null means the JSON could not be parsed.
                        BaseObjectResultBean<ResponseLogin> result = GsonUtils.json2Object(response, ResponseLogin.class);
                        if (result == null) {
                            mHandler.sendEmptyMessage(MessageCode.NetWorkMessageCode.NETWORKCODE_LOGIN_FAILURE);
                        } else if (result.getCode() == FAILURE) {//失败
                            mHandler.sendMessage(createMsg(MessageCode.NetWorkMessageCode.NETWORKCODE_LOGIN_FAILURE, result.getMessage()));
                        } else if (result.getCode() == SUCCESS) {//成功
                            mHandler.sendMessage(createMsg(MessageCode.NetWorkMessageCode.NETWORKCODE_LOGIN_SUCCESS, result));
                        }
                    }
                }
            });
        }
    }

    /**
     * Reuses the login success and failure codes, so the handler cannot tell this call from login
     * by code. A reply code other than 0 or -1 sends nothing.
     */
    public static void appSave(ParamsAppSave saveParams, final Handler mHandler) {

        if (!WebUtils.isConnected()) {
            mHandler.sendEmptyMessage(MessageCode.NetWorkMessageCode.NETWORKCODE_CONNECT_ERROR);
        } else {
            // Resets the static maps, although this GET adds its query parameters directly rather
            // than through them.
            instance();
            /**
             * get请求
             */
            OkHttpUtils.get().url(UrlAddress.getAppSave())
                    .addParams("account", saveParams.getAccount())
                    .addParams("address", saveParams.getAddress())
                    .addParams("city", saveParams.getCity())
                    .addParams("latitude", saveParams.getLatitude())
                    .addParams("longitude", saveParams.getLongitude())
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    mHandler.sendEmptyMessage(MessageCode.NetWorkMessageCode.NETWORKCODE_LOGIN_FAILURE);
                }

                @Override
                public void onResponse(String response, int id) {
                    if (TextUtils.isEmpty(response)) {
                        mHandler.sendEmptyMessage(MessageCode.NetWorkMessageCode.NETWORKCODE_LOGIN_FAILURE);
                    } else {
                        // Parsed as a plain result bean without a typed payload.
                        BaseResultBean result = GsonUtils.json2BaseBean(response);
                        if (result == null) {
                            mHandler.sendEmptyMessage(MessageCode.NetWorkMessageCode.NETWORKCODE_LOGIN_FAILURE);
                        } else if (result.getCode() == FAILURE) {//失败
                            mHandler.sendMessage(createMsg(MessageCode.NetWorkMessageCode.NETWORKCODE_LOGIN_FAILURE, result.getMessage()));
                        } else if (result.getCode() == SUCCESS) {//成功
                            mHandler.sendMessage(createMsg(MessageCode.NetWorkMessageCode.NETWORKCODE_LOGIN_SUCCESS, result));
                        }
                    }
                }
            });
        }
    }

    public static void downloadVoice(String url, final Handler mHandler) {
        // Created if missing, so FileCallBack can write into it.
        File dir = new File(Constant.local_path);
        if (!dir.exists())
            dir.mkdirs();
        // The name is the whole last path segment, query string included; for example .../a/b.mp3
        // gives b.mp3. Trailing empty strings are dropped by split, so "x/b/" gives "b".
        String[] strarray = url.split("/");
        //文件名称规则
        String fileName = url.split("/")[strarray.length - 1];
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(Constant.local_path, fileName) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The message object is the failure text followed by the exception's string form.
                mHandler.sendMessage(createMsg(MessageCode.NetWorkMessageCode.NETWORKCODE_DOWNLOADVOICE_FAILURE, "文件下载失败：" + e));
            }

            @Override
            public void onResponse(File response, int id) {
                // The message object is the absolute path of the saved file.
                mHandler.sendMessage(createMsg(MessageCode.NetWorkMessageCode.NETWORKCODE_DOWNLOADVOICE_SUCCESS, response.getAbsolutePath()));
            }
        });
    }

    public static void downloadVedio(String url, final Handler mHandler) {
        File dir = new File(Constant.local_path);
        if (!dir.exists())
            dir.mkdirs();
        String[] strarray = url.split("/");
        //文件名称规则
        String fileName = url.split("/")[strarray.length - 1].split("[?]")[0];
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(Constant.local_path, fileName) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mHandler.sendMessage(createMsg(MessageCode.NetWorkMessageCode.NETWORKCODE_DOWNLOADVEDIO_FAILURE, "文件下载失败：" + e));
            }

            @Override
            public void onResponse(File response, int id) {
                mHandler.sendMessage(createMsg(MessageCode.NetWorkMessageCode.NETWORKCODE_DOWNLOADVEDIO_SUCCESS, response.getAbsolutePath()));
            }
        });
    }

    /**
     * Deletes only the direct children of each folder and ignores each result. File.delete fails
     * on a non-empty subdirectory, so such directories remain.
     */
    public static void deleteFilesByDirectory() {
        File file = new File(Constant.local_path);
        if (file != null && file.exists() && file.isDirectory()) {
            for (File files : file.listFiles()) {
                System.out.println("files:" + files.getName());
                files.delete();
            }
        }

        // Glide's photo cache directory for the application context.
        File fileImage = Glide.getPhotoCacheDir(BaseApplication.getInstance());
        if (fileImage != null && fileImage.exists() && fileImage.isDirectory()) {
            for (File files : fileImage.listFiles()) {
                System.out.println("images:" + files.getName());
                files.delete();
            }
        }
    }
}
