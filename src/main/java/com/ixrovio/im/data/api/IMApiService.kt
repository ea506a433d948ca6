/*
 * Declares the Retrofit endpoints for chat settings, live session info, message sending, receipts,
 * the message secret, UAS access checks and IM SDK config. Each returns a Flowable of
 * ResponseResult, so callers subscribe to get the wrapped body, and the POST methods take a
 * RequestBody built by the caller.
 */
package com.ixrovio.im.data.api

import com.ixrovio.im.data.bean.AnotherInfo
import com.ixrovio.im.data.bean.ChatSetInfo
import com.ixrovio.im.data.bean.MessageSecretVO
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * IM 相关接口
 */
@ApplicationId("YOUR_APP_ID")
@Host("https://api.host.example")
interface IMApiService {

    @GET("/msg/setting/list")
    fun getChatSettings(@Query("anotherUid") uid: String): Flowable<ResponseResult<ChatSetInfo>>

    /**
     * Sends anotherUid under the same query key as getChatSettings, plus sessionId.
     */
    @GET("/msg/live/session/info")
    fun getLiveSessionInfo(@Query("anotherUid") anotherUid: String,
                           @Query("sessionId") sessionId: String): Flowable<ResponseResult<AnotherInfo>>

    @POST("/msg/send/custom")
    fun sendCustomMessage(@Body body: RequestBody): Flowable<ResponseResult<String>>

    @POST("/resource/v1/uas/access")
    fun checkUasAccess(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    @GET("/msg/message/secret")
    fun getMessageSecret(): Flowable<ResponseResult<MessageSecretVO>>

    @POST("/msg/message/receipt")
    fun sendReceipt(@Body body: RequestBody): Flowable<ResponseResult<String>>

    @POST("/msg/message")
    fun sendMessage(@Body body: RequestBody): Flowable<ResponseResult<String>>

    /**
     * Typed as Any, so callers must cast the returned data or ignore it.
     */
    @POST("/im/sdk/config")
    fun postImConfig(@Body body: RequestBody): Flowable<ResponseResult<Any>>

}
