/*
 * Retrofit interface for four POST endpoints on the host named in the Host annotation, each
 * returning a Flowable of ResponseResult.
 */
package com.bx.core.repository.net;

import com.alibaba.fastjson.JSONObject;
import com.bx.core.bean.AllVersionModel;
import com.bx.core.repository.model.NoticePopupMo;
import com.bx.core.repository.request.NoticeConfirmRequest;
import com.bx.core.repository.request.NoticeRequest;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

@Host("https://api.service.example")
public interface CoreService {

    /**
     * The request object is turned into the body by the Retrofit converter in use, whereas
     * fetchAppConfig and fetchAllVersions take a RequestBody that is already built.
     */
    @POST("resource/v1/notice/popup")
    Flowable<ResponseResult<NoticePopupMo>> fetchNoticePopup(@Body NoticeRequest requestParam);

    /**
     * This path starts with a slash, so Retrofit resolves it against the root of the base URL,
     * while the relative paths of the other endpoints resolve against the base URL's own path.
     */
    @POST("/config/client/appconfig")
    Flowable<ResponseResult<JSONObject>> fetchAppConfig(@Body RequestBody requestParam);

    @POST("resource/config/data/version")
    Flowable<ResponseResult<AllVersionModel>> fetchAllVersions(@Body RequestBody requestParam);

    @POST("resource/v1/notice/popup/confirm")
    Flowable<ResponseResult<Boolean>> confirmNotice(@Body NoticeConfirmRequest requestParam);



}
