package com.velvatra.briralio.bixincommon.net;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;
import com.google.gson.internal.LinkedTreeMap;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * GET and POST with a caller-supplied path against the BX gateway host; the answer's result is read as a map.
 */
@Host("https://gateway.service-one.example")
public interface BriralioGateWayApiService {
    @GET
    Flowable<ResponseResult<LinkedTreeMap<String, Object>>> get(@Url String path);

    @POST
    Flowable<ResponseResult<LinkedTreeMap<String, Object>>> post(@Url String path, @Body RequestBody requestBody);
}
