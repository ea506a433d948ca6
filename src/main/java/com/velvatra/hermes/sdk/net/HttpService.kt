/*
 * Declares the IM backend endpoints as a Retrofit interface. Every method is a POST, its reply is
 * wrapped in ResponseResult, and any request object is sent as the body through @Body. HttpApi
 * obtains an implementation through ApiServiceManager and forwards each of its calls to it. Most
 * methods return a Flowable, which sends the request when subscribed. syncBatchMessages and
 * getSessionVersionInfo return a Call that the caller executes or enqueues. getSessionVersions and
 * getSessionVersionInfo post the same SessionBaseInfoRequest type to the same path and differ only
 * in return type. fetchImClientId, fetchChannelConfig and fetchSessionConfig send no body at all.
 */
package com.velvatra.hermes.sdk.net

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.velvatra.hermes.channel.mercury.entity.MessageInstant
import com.velvatra.hermes.sdk.net.entity.ChannelConfigResponse
import com.velvatra.hermes.channel.repository.model.DeleteSessionRequest
import com.velvatra.hermes.sdk.net.entity.IMClientId
import com.velvatra.hermes.sdk.net.entity.ImSdkReportReq
import com.velvatra.hermes.sdk.net.entity.ImSendFailedReportReq
import com.velvatra.hermes.sdk.net.entity.MessageBatchRequest
import com.velvatra.hermes.channel.repository.model.NoDisturbRequest
import com.velvatra.hermes.channel.repository.model.OfflineSessionSync
import com.velvatra.hermes.channel.repository.model.OfflineSessionSyncRequest
import com.velvatra.hermes.sdk.net.entity.PageResult
import com.velvatra.hermes.sdk.net.entity.RevocationMessageRequest
import com.velvatra.hermes.sdk.net.entity.RevocationMessageResponse
import com.velvatra.hermes.sdk.net.entity.SessionBaseInfoRequest
import com.velvatra.hermes.sdk.net.entity.SessionConfigInfo
import com.velvatra.hermes.sdk.net.entity.SessionIncr
import com.velvatra.hermes.sdk.net.entity.SessionTopRequest
import com.velvatra.hermes.sdk.net.entity.SessionVersionInfo
import com.velvatra.hermes.sdk.net.entity.SyncBatchMessageRequest
import com.velvatra.hermes.sdk.net.entity.SyncBatchSessionRequest
import io.reactivex.Flowable
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://api.chatapp.example")
internal interface HttpService {
    // 获取用户的imClientId
    @POST("/im/client/id")
    fun fetchImClientId(): Flowable<ResponseResult<IMClientId>>

    // 设置会话置顶
    @POST("/im/session/set/top")
    fun setSessionTop(@Body requestBody: SessionTopRequest): Flowable<ResponseResult<Boolean>>

    // 设置会话免打扰
    @POST("/im/session/set/noDisturb")
    fun setNoDisturb(@Body requestBody: NoDisturbRequest): Flowable<ResponseResult<Boolean>>

    // 撤回消息
    @POST("/msg/undo/undoMessage")
    fun revokeMessage(@Body request: RevocationMessageRequest): Flowable<ResponseResult<RevocationMessageResponse>>

    // 批量删除消息
    @POST("/im/message/delete/batch")
    fun deleteMessages(@Body request: MessageBatchRequest): Flowable<ResponseResult<Boolean>>

    // 删除会话
    @POST("/im/session/delete/batch")
    fun deleteSessions(@Body request: DeleteSessionRequest): Flowable<ResponseResult<Boolean>>

    // 获取云信配置信息
    @POST("/im/yunxin/config")
    fun fetchChannelConfig(): Flowable<ResponseResult<ChannelConfigResponse>>

    // 同步批量消息
    @POST("/im/message/record/list/batch")
    fun syncBatchMessages(@Body request: SyncBatchMessageRequest): Call<ResponseResult<PageResult<MessageInstant>>>

    // 获取会话信息
    @POST("/im/session/version/info")
    fun getSessionVersions(@Body requestBody: SessionBaseInfoRequest): Flowable<ResponseResult<List<SessionVersionInfo>>>

    // 获取单个会话信息
    @POST("/im/session/version/info")
    fun getSessionVersionInfo(@Body requestBody: SessionBaseInfoRequest): Call<ResponseResult<List<SessionVersionInfo>>>

    // 同步离线会话
    @POST("/im/session/offline")
    fun syncOfflineSession(@Body request: OfflineSessionSyncRequest): Flowable<ResponseResult<OfflineSessionSync>>

    // 获取会话配置
    @POST("/im/virtual/collection/config")
    fun fetchSessionConfig(): Flowable<ResponseResult<SessionConfigInfo>>

    // 同步批量会话
    @POST("/im/session/record/batch")
    fun syncBatchSession(@Body request: SyncBatchSessionRequest): Flowable<ResponseResult<PageResult<SessionIncr>>>

    // IM SDK 数据上报
    @POST("/im/sdk/report")
    fun reportImSdk(@Body model: ImSdkReportReq): Flowable<ResponseResult<String>>

    // IM SDK 发送失败数据上报
    @POST("/im/send/failed/report")
    fun reportSendFailed(@Body model: ImSendFailedReportReq): Flowable<ResponseResult<String>>
}
