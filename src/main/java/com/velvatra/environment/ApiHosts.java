package com.velvatra.environment;

import android.text.TextUtils;

import okhttp3.HttpUrl;

/**
 * The environment's API host setting: when set (by {@link #set} or the system property
 * "api.host", e.g. "http://127.0.0.1:8080"), every API request is sent to that server, whatever
 * host its service names; the request keeps its path and query. Unset, requests go to their own
 * hosts.
 */
public final class ApiHosts {

    private static volatile String apiHost = System.getProperty("api.host");

    private ApiHosts() {
    }

    public static void set(String host) {
        apiHost = host;
    }

    public static String get() {
        return apiHost;
    }

    public static HttpUrl redirect(HttpUrl url) {
        String host = apiHost;
        if (TextUtils.isEmpty(host)) {
            return url;
        }
        HttpUrl target = HttpUrl.parse(host);
        if (target == null) {
            return url;
        }
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }
}
