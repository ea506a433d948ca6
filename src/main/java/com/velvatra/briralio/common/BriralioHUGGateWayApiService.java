/*
 * Retrofit interface for one gateway host set by @Host; callers pass the full path per call
 * through @Url, using GET or POST with a body, and get the raw ResponseBody.
 */
package com.velvatra.briralio.common;

import com.elralix.net.annotations.Host;

import io.reactivex.Flowable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 请求doric网关服务接口
 */
@Host("https://api-one.example")
public interface BriralioHUGGateWayApiService {
    @GET
    Flowable<ResponseBody> fetchUrl(@Url String url);

    @POST
    Flowable<ResponseBody> postUrl(@Url String url, @Body RequestBody requestBody);
}
