/*
 * Wraps each HttpService endpoint in a method on a singleton object. Each method obtains the
 * service from ApiServiceManager and returns the service's Flowable or Call, sometimes with
 * subscribeOn(Schedulers.io()) added. Nothing is sent until the caller subscribes to a Flowable or
 * executes a Call. Only the methods marked @JvmStatic can be called statically from Java; the
 * others need HttpApi.INSTANCE.
 */
package com.velvatra.hermes.sdk.net

import com.elralix.net.ApiServiceManager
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
import com.velvatra.hermes.sdk.net.entity.SessionRquest
import com.velvatra.hermes.sdk.net.entity.SessionTopRequest
import com.velvatra.hermes.sdk.net.entity.SessionVersionInfo
import com.velvatra.hermes.sdk.net.entity.SyncBatchMessageRequest
import com.velvatra.hermes.sdk.net.entity.SyncBatchSessionRequest
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import retrofit2.Call
import retrofit2.http.Body

object HttpApi {

    /**
     * Asks ApiServiceManager for the service on every call instead of keeping it in a field, so
     * each request uses whatever instance that manager returns at that moment.
     */
    private fun getService(): HttpService {
        val instance = ApiServiceManager.getInstance()
        return instance.obtainService(HttpService::class.java)
    }

    @JvmStatic
    fun fetchImClientId(): Flowable<ResponseResult<IMClientId>> {
        // No scheduler is applied here, so the subscriber's thread or the manager's call adapter
        // decides where the request runs; setNoDisturb, setSessionTop, deleteMessages,
        // deleteSessions, syncBatchSession and fetchSessionConfig are the same.
        return getService().fetchImClientId()
    }

    @JvmStatic
    fun syncOfflineSession(request: OfflineSessionSyncRequest): Flowable<ResponseResult<OfflineSessionSync>> {
        // subscribeOn moves the subscription, and so the HTTP call, onto an IO thread; results
        // also arrive there unless the caller adds observeOn.
        return getService().syncOfflineSession(request).subscribeOn(Schedulers.io())
    }

    @JvmStatic
    fun setNoDisturb(request: NoDisturbRequest): Flowable<ResponseResult<Boolean>> {
        return getService().setNoDisturb(request)
    }

    @JvmStatic
    fun setSessionTop(request: SessionTopRequest): Flowable<ResponseResult<Boolean>> {
        return getService().setSessionTop(request)
    }

    fun deleteMessages(@Body request: MessageBatchRequest): Flowable<ResponseResult<Boolean>> {
        return getService().deleteMessages(request)
    }

    fun deleteSessions(@Body request: DeleteSessionRequest): Flowable<ResponseResult<Boolean>> {
        return getService().deleteSessions(request)
    }

    fun fetchChannelConfig(): Flowable<ResponseResult<ChannelConfigResponse>> {
        return getService().fetchChannelConfig().subscribeOn(Schedulers.io())
    }

    /**
     * Returns a Retrofit Call rather than a Flowable, so the caller must execute it, which blocks
     * the current thread, or enqueue it.
     */
    fun syncBatchMessages(@Body request: SyncBatchMessageRequest): Call<ResponseResult<PageResult<MessageInstant>>> {
        return getService().syncBatchMessages(request)
    }

    fun getSessionVersions(requests: List<SessionRquest>): Flowable<ResponseResult<List<SessionVersionInfo>>> {
        // Sends the whole list in one SessionBaseInfoRequest; an empty list is still posted as an
        // empty request.
        val request = SessionBaseInfoRequest(requests)
        return getService().getSessionVersions(request).subscribeOn(Schedulers.io())
    }

    fun getSessionVersionInfo(sessionId: String, imSessionType: Int): Call<ResponseResult<List<SessionVersionInfo>>> {
        // Wraps one session into a one-element request, e.g. ("s1", 1) becomes
        // [SessionRquest("s1", 1)], and the reply is still a list. It uses the same path as
        // getSessionVersions but returns a Call.
        val request = SessionBaseInfoRequest(listOf(SessionRquest(sessionId, imSessionType)))
        return getService().getSessionVersionInfo(request)
    }

    @JvmStatic
    fun syncBatchSession(request: SyncBatchSessionRequest): Flowable<ResponseResult<PageResult<SessionIncr>>> {
        return getService().syncBatchSession(request)
    }

    fun fetchSessionConfig(): Flowable<ResponseResult<SessionConfigInfo>> {
        return getService().fetchSessionConfig()
    }

    fun reportImSdk(model: ImSdkReportReq): Flowable<ResponseResult<String>> {
        // The two report methods and revokeMessage also subscribe on the IO scheduler, so callers
        // can subscribe from the main thread.
        return getService().reportImSdk(model).subscribeOn(Schedulers.io())
    }

    fun revokeMessage(request: RevocationMessageRequest): Flowable<ResponseResult<RevocationMessageResponse>>{
        return getService().revokeMessage(request).subscribeOn(Schedulers.io())
    }

    fun reportSendFailed(model: ImSendFailedReportReq): Flowable<ResponseResult<String>>{
        return getService().reportSendFailed(model).subscribeOn(Schedulers.io())
    }

}
