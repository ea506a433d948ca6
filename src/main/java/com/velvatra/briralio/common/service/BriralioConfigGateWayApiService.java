package com.velvatra.briralio.common.service;

import com.elralix.net.annotations.Host;

import io.reactivex.Flowable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Same generic GET/POST pair as BriralioGateWayApiService, on the same host; only the interface type
 * differs.
 */
@Host("https://gateway.service-one.example")
public interface BriralioConfigGateWayApiService {
    @GET
    Flowable<ResponseBody> get(@Url String path);

    @POST
    Flowable<ResponseBody> post(@Url String path, @Body RequestBody requestBody);
}
