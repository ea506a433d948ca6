package com.velvatra.sona.component.internel.audio.api;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The room audio's requests to the room service: a stream's type, the room's audio, a pushed
 * stream's start and stop, and a microphone's recovery.
 */
@Host("https://api.service.example")
public interface AudioApiService {
    @POST("/sona/stream/type/set")
    Flowable<ResponseResult<Boolean>> setStreamType(@Body RequestBody requestBody);

    @POST("/sona/stream/audio/info")
    Flowable<ResponseResult<Object>> getAudioInfo(@Body RequestBody requestBody);

    @POST("/sona/stream/push/sync")
    Flowable<ResponseResult<Boolean>> syncPushStream(@Body RequestBody requestBody);

    @POST("/sona/stream/mic/recover")
    Flowable<ResponseResult<Boolean>> reportMicRecover(@Body RequestBody requestBody);
}
