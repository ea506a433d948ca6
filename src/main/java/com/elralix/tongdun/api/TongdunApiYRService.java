/*
 * Declares one POST endpoint that takes a prebuilt request body and emits a ResponseResult
 * wrapping a Boolean; TongdunApi selects it for one of its three package names.
 */
package com.elralix.tongdun.api;

import com.elralix.net.annotations.FieldNotNull;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

@FieldNotNull(enableObject = true)
@Host("https://gateway.example")
public interface TongdunApiYRService {
    @POST("payment/risk/td/finger")
    Flowable<ResponseResult<Boolean>> postFingerprint(@Body RequestBody requestBody);
}
