/*
 * Declares the messaging backend's HTTP endpoints as a Retrofit interface. Every method is a POST:
 * those with a @Body parameter send that request object as the body, and the rest send no body.
 * Each call returns an RxJava Flowable around a ResponseResult wrapper, so no request goes out
 * until a caller subscribes, and the caller picks the scheduler. The endpoints cover sessions,
 * messages, receipts and configuration. The response's generic type gives what the server payload
 * is parsed into, such as a paged list, a version list or a plain Boolean.
 */
package com.velvatra.hermes.channel.repository.net

import com.elralix.net.annotations.Host
import com.velvatra.hermes.channel.repository.model.DeleteSessionRequest
import com.velvatra.hermes.sdk.net.entity.IMClientId
import com.velvatra.hermes.channel.repository.model.ImYunxinConfig
import com.velvatra.hermes.sdk.net.entity.MessageBatchRequest
import com.velvatra.hermes.channel.repository.model.MessageInstant
import com.velvatra.hermes.channel.repository.model.MsgAttachReceiptRequest
import com.velvatra.hermes.channel.repository.model.MsgConfig
import com.velvatra.hermes.channel.repository.model.MsgConfigRequest
import com.velvatra.hermes.channel.repository.model.NoDisturbRequest
import com.velvatra.hermes.channel.repository.model.OfflineSessionSync
import com.velvatra.hermes.channel.repository.model.OfflineSessionSyncRequest
import com.velvatra.hermes.sdk.net.entity.PageResult
import com.elralix.net.bean.ResponseResult as Response
import com.velvatra.hermes.sdk.net.entity.SessionBaseInfoRequest
import com.velvatra.hermes.sdk.net.entity.SessionConfigInfo
import com.velvatra.hermes.sdk.net.entity.SessionIncr
import com.velvatra.hermes.sdk.net.entity.SessionTopRequest
import com.velvatra.hermes.sdk.net.entity.SessionVersionInfo
import com.velvatra.hermes.sdk.net.entity.SyncBatchMessageRequest
import com.velvatra.hermes.sdk.net.entity.SyncBatchSessionRequest
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 接口声明
 */
@Host("https://api.service.example")
interface ApiService {

    /**
     * Takes no body; the payload is parsed into IMClientId inside the ResponseResult wrapper.
     */
    @POST("/im/client/id")
    fun fetchClientId(): Flowable<Response<IMClientId>>

    /**
     * Returns one page of session increments as a PageResult, and any later pages are requested by
     * the caller through the request object.
     */
    @POST("/im/session/record/batch")
    fun syncSessions(@Body json: SyncBatchSessionRequest): Flowable<Response<PageResult<SessionIncr>>>

    /**
     * Has the same paged shape as syncSessions, with MessageInstant records as the items.
     */
    @POST("/im/message/record/list/batch")
    fun syncMessages(@Body json: SyncBatchMessageRequest): Flowable<Response<PageResult<MessageInstant>>>

    // 批量获取会话版本信息
    @POST("/im/session/version/info")
    fun getSessionVersions(@Body json: SessionBaseInfoRequest): Flowable<Response<List<SessionVersionInfo>>>

    //同步离线消息session
    @POST("/im/session/offline")
    fun syncOfflineSessions(@Body json: OfflineSessionSyncRequest): Flowable<Response<OfflineSessionSync>>

    //删除会话记录
    @POST("/im/session/delete/batch")
    fun deleteSessions(@Body json: DeleteSessionRequest): Flowable<Response<Boolean>>

    //删除消息
    @POST("/im/message/delete/batch")
    fun deleteMessages(@Body json: MessageBatchRequest): Flowable<Response<Boolean>>

    //会话置顶、取消
    @POST("/im/session/set/top")
    fun setSessionTop(@Body json: SessionTopRequest): Flowable<Response<Boolean>>

    // 消息免打扰
    @POST("/im/session/set/noDisturb")
    fun setNoDisturb(@Body json: NoDisturbRequest): Flowable<Response<Boolean>>


    /**
     * 语音已阅接口
     */
    @POST("/im/voice/message/receipt")
    fun sendVoiceReceipt(@Body json: MsgAttachReceiptRequest): Flowable<Response<Boolean>>

    /**
     * 获取虚拟收藏会话id
     */
    @POST("/im/virtual/collection/config")
    fun getCollectionConfig(): Flowable<Response<SessionConfigInfo>>


    /**
     *  获取会话选项配置
     */
    @POST("/im/session/config")
    fun getSessionConfig(@Body json: MsgConfigRequest): Flowable<Response<MsgConfig>>

    /**
     * Sends no body, like fetchClientId and getCollectionConfig, and the result is an
     * ImYunxinConfig.
     */
    @POST("/im/yunxin/config")
    fun getYunxinConfig(): Flowable<Response<ImYunxinConfig>>
}
