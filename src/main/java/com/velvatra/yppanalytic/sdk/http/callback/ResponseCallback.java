package com.velvatra.yppanalytic.sdk.http.callback;

import okhttp3.Call;

/** The answer of an analytics request: the OkHttp response, or the error. */
public interface ResponseCallback {
    void onResponse(Object response, int id);

    void onError(Call call, Exception e, int id);
}
