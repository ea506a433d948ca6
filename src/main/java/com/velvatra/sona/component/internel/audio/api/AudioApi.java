/*
 * Static wrappers for audio-related room service calls. Each builds a request body from its
 * arguments and calls the matching AudioApiService endpoint. The reply is mapped through
 * ResponseFunc, RxSchedulers.applySchedulers is composed in, and the resulting Flowable is
 * returned to the caller.
 */
package com.velvatra.sona.component.internel.audio.api;

import com.elralix.net.ApiServiceManager;
import com.elralix.net.params.RequestParam;
import com.elralix.net.response.ResponseFunc;
import com.velvatra.sona.util.RxSchedulers;

import io.reactivex.Flowable;

public class AudioApi {

    /**
     * Sends roomId, streamId and the numeric type as body parameters; type is passed through
     * without any check.
     */
    public static Flowable<Boolean> setStreamType(String roomId, String streamId, int type) {
        return ApiServiceManager.getInstance()
                .obtainService(AudioApiService.class)
                .setStreamType(RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .putParam("streamId", streamId)
                        .putParam("type", type)
                        .build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.applySchedulers());
    }

    /**
     * Only roomId is sent, and the result is typed as Object, so callers must cast or inspect it
     * themselves.
     */
    public static Flowable<Object> getAudioInfo(String roomId) {
        return ApiServiceManager.getInstance()
                .obtainService(AudioApiService.class)
                .getAudioInfo(RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.applySchedulers());
    }


    /**
     * Tells the room service that a stream started (type 1) or stopped (type 2) publishing.
     */
    public static Flowable<Boolean> syncPushStream(String roomId, String streamId, int type) {
        // Takes the same three parameters as setStreamType but calls a different endpoint; type is
        // not range-checked, so values other than 1 or 2 are sent as given.
        return ApiServiceManager.getInstance()
                .obtainService(AudioApiService.class)
                .syncPushStream(RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .putParam("streamId", streamId)
                        .putParam("type", type)
                        .build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.applySchedulers());
    }

    /**
     * Tells the room service that the user's microphone is heard again after a silence.
     */
    public static Flowable<Boolean> reportMicRecover(String roomId) {
        // Same body shape as getAudioInfo, with roomId as the only parameter.
        return ApiServiceManager.getInstance()
                .obtainService(AudioApiService.class)
                .reportMicRecover(RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.applySchedulers());
    }
}
