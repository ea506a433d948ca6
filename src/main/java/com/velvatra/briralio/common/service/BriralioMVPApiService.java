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
 * API-host interface for this service; pairs with BriralioMVPGateWayApiService, which uses the
 * gateway host with the same methods.
 */
@Host("https://api.service-three.example")
public interface BriralioMVPApiService {
    @GET
    Flowable<ResponseBody> get(@Url String path);

    @POST
    Flowable<ResponseBody> post(@Url String path, @Body RequestBody requestBody);
}
