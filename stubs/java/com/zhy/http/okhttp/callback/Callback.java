package com.zhy.http.okhttp.callback;

import okhttp3.Response;

/**
 * Stand-in for OkHttpUtils' callback base: turns the answer into T off the main thread, then
 * reports on the main thread.
 */
public abstract class Callback<T> {
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(okhttp3.Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
