package com.tencent.cos.xml;

import android.content.Context;

import com.velvatra.environment.ApiHosts;

import okhttp3.HttpUrl;

/**
 * Stand-in for the Tencent COS SDK's service: it names the bucket's host in the configured region
 * (https://BUCKET.cos.REGION.myqcloud.com), which the environment's API host setting
 * ({@link ApiHosts}) sends to the stand-in backend.
 */
public class CosXmlSimpleService {
    public final Context context;
    final CosXmlServiceConfig config;

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config) {
        this.context = context;
        this.config = config;
    }

    /** Where an object of the bucket is put. */
    public HttpUrl putUrl(String bucket, String key) {
        HttpUrl url = new HttpUrl.Builder().scheme(config.https ? "https" : "http")
                .host(bucket + ".cos." + config.region + ".myqcloud.com")
                .addPathSegments("cos/put")
                .addQueryParameter("bucket", bucket)
                .addQueryParameter("key", key).build();
        return ApiHosts.redirect(url);
    }
}
