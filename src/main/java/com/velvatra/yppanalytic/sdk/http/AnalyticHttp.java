/*
 * Holds one OkHttpClient shared by every analytics request and hands out a fresh POST builder for
 * each call.
 */
package com.velvatra.yppanalytic.sdk.http;

import com.velvatra.yppanalytic.sdk.http.builder.PostBytesBuilder;

import okhttp3.OkHttpClient;

/** The analytics SDK's HTTP client. */
public class AnalyticHttp {
    /**
     * One client, so all analytics requests share its connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static OkHttpClient getClient() {
        return CLIENT;
    }

    public static PostBytesBuilder postBytes() {
        return new PostBytesBuilder();
    }
}
