/*
 * Retrofit interface bound to the gateway host, with one POST that deletes content and returns a
 * ResponseResult with no payload (Void).
 */
package com.bx.basetimeline.repository.net;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

@Host("https://gateway.timeline.example")
public interface TimelineGatewayService {

    @POST("playmate/core/free/play/deleteContent")
    Flowable<ResponseResult<Void>> deleteContent(@Body RequestBody requestBody);
}
