/*
 * Each PublishService endpoint comes back as a Flowable with RxSchedulers' flowable transformer
 * already applied. Three requests are static and two belong to the singleton, but all five use the
 * same private service lookup and keep no state between calls.
 */
package com.cyralio.publish.respository;

import com.bx.repository.net.RxSchedulers;
import com.cyralio.publish.model.IntelligentSpeechToken;
import com.cyralio.publish.model.PublishReq;
import com.cyralio.publish.model.PublishResult;
import com.cyralio.publish.model.TimbreTypeResult;
import com.cyralio.publish.model.VoiceRewardGuideInfo;
import com.cyralio.publish.model.WordInfoResult;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

/**
 * The voice publish screens' requests. The record screen calls the static ones, the preview screen
 * the instance's; each passes through RxSchedulers' flowable transformer.
 */
public class PublishApi {

    /**
     * Created when the class loads. The instance has no fields, so every screen can share it
     * without sharing any state.
     */
    private static final PublishApi INSTANCE = new PublishApi();

    public static PublishApi getInstance() {
        return INSTANCE;
    }

    /**
     * Asks ApiServiceManager for the service on every request instead of keeping it in a field.
     */
    private static PublishService service() {
        return ApiServiceManager.getInstance().obtainService(PublishService.class);
    }

    public static Flowable<ResponseResult<WordInfoResult>> getExampleCopyList() {
        return service().getExampleCopyList().compose(RxSchedulers.getFlowableTransformer());
    }

    public static Flowable<ResponseResult<VoiceRewardGuideInfo>> getVoiceRewardGuide() {
        return service().getVoiceRewardGuide().compose(RxSchedulers.getFlowableTransformer());
    }

    public static Flowable<ResponseResult<IntelligentSpeechToken>> getSpeechToken() {
        return service().getSpeechToken().compose(RxSchedulers.getFlowableTransformer());
    }

    public Flowable<ResponseResult<TimbreTypeResult>> getTimbreTypeList() {
        return service().getTimbreTypeList().compose(RxSchedulers.getFlowableTransformer());
    }

    /**
     * The request object goes straight into the POST body, and nothing here checks it for null or
     * missing fields.
     */
    public Flowable<ResponseResult<PublishResult>> publishVoice(PublishReq request) {
        return service().publishVoice(request).compose(RxSchedulers.getFlowableTransformer());
    }
}
