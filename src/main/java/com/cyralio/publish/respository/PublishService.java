/*
 * Declares the five Retrofit POST calls behind PublishApi, all resolved against the base URL in
 * the @Host annotation. Every call answers with a ResponseResult, whose code the caller checks for
 * success.
 */
package com.cyralio.publish.respository;

import com.cyralio.publish.model.IntelligentSpeechToken;
import com.cyralio.publish.model.PublishReq;
import com.cyralio.publish.model.PublishResult;
import com.cyralio.publish.model.TimbreTypeResult;
import com.cyralio.publish.model.VoiceRewardGuideInfo;
import com.cyralio.publish.model.WordInfoResult;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The voice publish endpoints: the example copies to read, the reward guide, the speech token,
 * the timbre types and the publish itself.
 */
@Host("https://gateway.example")
public interface PublishService {

    @POST("playmate/ear/getExampleCopyList")
    Flowable<ResponseResult<WordInfoResult>> getExampleCopyList();

    @POST("playmate/ear/getVoiceRewardGuide")
    Flowable<ResponseResult<VoiceRewardGuideInfo>> getVoiceRewardGuide();

    @POST("playmate/ear/getSpeechToken")
    Flowable<ResponseResult<IntelligentSpeechToken>> getSpeechToken();

    @POST("playmate/ear/getTimbreTypeList")
    Flowable<ResponseResult<TimbreTypeResult>> getTimbreTypeList();

    /**
     * This is the only call with a body: the PublishReq is serialized as the POST body. The path
     * ends in publishAudio, not in the method's name.
     */
    @POST("playmate/ear/publishAudio")
    Flowable<ResponseResult<PublishResult>> publishVoice(@Body PublishReq request);
}
