package com.velvatra.avenger.loader.net;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The patch server: the patch list of this app version and the result of each patch operation.
 */
@Host("https://gateway.example")
public interface AvengerApiService {

    @POST("avenger/patch/list")
    Flowable<ResponseResult<PatchApiInfo>> requestPatchInfo(@Body RequestBody params);

    @POST("avenger/patch/report")
    Flowable<ResponseResult<Object>> reportPatchResult(@Body RequestBody params);
}
