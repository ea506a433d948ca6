/*
 * Starts IM network calls and hands each result to a caller's Callback. Every method checks the
 * patch dispatch first and returns early when it reports support. Otherwise it subscribes an Api
 * stream on the io scheduler with a subscriber that routes success or failure to the callback,
 * tagged with the Api method name for logs. Nothing is returned to the caller, and no observeOn is
 * applied, so callbacks are not posted back to the calling thread.
 */
package com.velvatra.hermes.channel.http

import android.annotation.SuppressLint
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.channel.repository.model.Callback
import com.velvatra.hermes.channel.repository.model.DeleteSessionRequest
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
import com.velvatra.hermes.sdk.net.entity.SessionBaseInfoRequest
import com.velvatra.hermes.sdk.net.entity.SessionConfigInfo
import com.velvatra.hermes.sdk.net.entity.SessionIncr
import com.velvatra.hermes.sdk.net.entity.SessionTopRequest
import com.velvatra.hermes.sdk.net.entity.SessionVersionInfo
import com.velvatra.hermes.sdk.net.entity.SyncBatchMessageRequest
import com.velvatra.hermes.sdk.net.entity.SyncBatchSessionRequest
import com.velvatra.hermes.channel.repository.net.Api

import io.reactivex.schedulers.Schedulers

/**
 * IM-网络请求接口
 */
@SuppressLint("CheckResult")
object HttpRequest {

    /**
     * 获取离线会话
     */
    fun syncOfflineSession(request: OfflineSessionSyncRequest,
                           callback: Callback<OfflineSessionSyncRequest, OfflineSessionSync>) {
        // When the dispatch reports support, nothing is subscribed, and this code never calls the
        // callback.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(request, callback), this, false, 9241, 0).isSupported) {
            return
        }

        AppMethodBeat.i(38477)

        // The identity conversion makes this behave like HttpSubscriber: the server result reaches
        // the callback as is, and a null result is reported through onError.
        Api.getOfflineSessionList(request)
                .subscribeOn(Schedulers.io())
                .subscribe(ConvertHttpSubscriber<OfflineSessionSyncRequest, OfflineSessionSync, OfflineSessionSync>(request, callback, {it},"getOfflineSessionList"))

        AppMethodBeat.o(38477)
    }

    /**
     * 同步离线的会话列表
     */
    fun syncBatchSession(request: SyncBatchSessionRequest,
                         callback: Callback<SyncBatchSessionRequest, PageResult<SessionIncr>>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(request, callback), this, false, 9241, 1).isSupported) {
            return
        }

        AppMethodBeat.i(38478)

        // HttpSubscriber's type arguments come from request and callback, so the stream must emit
        // a wrapper whose result is PageResult<SessionIncr>.
        Api.batchImRecordSessionList(request)
                .subscribeOn(Schedulers.io())
                .subscribe(HttpSubscriber(request, callback, "batchImRecordSessionList"))

        AppMethodBeat.o(38478)
    }

    /**
     * 设置会话消息免打扰
     */
    fun setNoDisturb(request: NoDisturbRequest,
                     callback: Callback<NoDisturbRequest, Boolean>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(request, callback), this, false, 9241, 2).isSupported) {
            return
        }

        AppMethodBeat.i(38480)

        // A null result counts as failure. A false result still goes to onSuccess, so callers must
        // check the Boolean itself.
        Api.setSessionNoDisturbOrCancel(request)
                .subscribeOn(Schedulers.io())
                .subscribe(HttpSubscriber(request, callback, "setSessionNoDisturbOrCancel"))

        AppMethodBeat.o(38480)
    }

    /**
     * 设置会话置顶
     */
    fun setSessionTop(request: SessionTopRequest,
                      callback: Callback<SessionTopRequest, Boolean>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(request, callback), this, false, 9241, 3).isSupported) {
            return
        }

        AppMethodBeat.i(38481)

        // This follows the same path as setNoDisturb. The tag names the Api call and appears in
        // error reports and debug logs.
        Api.setSessionTopOrUnTop(request)
                .subscribeOn(Schedulers.io())
                .subscribe(HttpSubscriber(request, callback, "setSessionTopOrUnTop"))

        AppMethodBeat.o(38481)
    }

    /**
     * 获取虚拟集合配置
     */
    fun getVirtualCollectionConfig(request: Any, callback: Callback<Any,SessionConfigInfo>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(request, callback), this, false, 9241, 4).isSupported) {
            return
        }

        AppMethodBeat.i(38482)

        // The Api call takes no argument. The request is only handed to the subscriber, so it is
        // echoed back to the callback and serialized into log lines.
        Api.getVirtualCollectionConfig()
            .subscribeOn(Schedulers.io())
            .subscribe(ConvertHttpSubscriber<Any,SessionConfigInfo,SessionConfigInfo>(
                request,callback,{it},"getVirtualCollectionConfig"))

        AppMethodBeat.o(38482)
    }

    /**
     * 获取IM的配置
     */
    fun getImSessionConfig(request: MsgConfigRequest, callback: Callback<MsgConfigRequest, MsgConfig>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(request, callback), this, false, 9241, 5).isSupported) {
            return
        }

        AppMethodBeat.i(38483)

        // The request is both sent to the Api and serialized by the subscriber for logging;
        // identity conversion passes MsgConfig through unchanged.
        Api.getImSessionConfig(request)
            .subscribeOn(Schedulers.io())
            .subscribe(ConvertHttpSubscriber<MsgConfigRequest, MsgConfig, MsgConfig>(
                request, callback, {it}, "getImSessionConfig"))

        AppMethodBeat.o(38483)
    }

    /**
     * 获取会话信息
     */
    fun getSessionInfo(request: SessionBaseInfoRequest,
                       callback: Callback<SessionBaseInfoRequest, List<SessionVersionInfo>>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(request, callback), this, false, 9241, 7).isSupported) {
            return
        }

        AppMethodBeat.i(38486)

        // An empty list is not null, so it reaches onSuccess; only a missing result becomes an
        // error.
        Api.getSessionInfo(request)
            .subscribeOn(Schedulers.io())
            .subscribe(HttpSubscriber<SessionBaseInfoRequest, List<SessionVersionInfo>>(
                request, callback, "getSessionInfo"))

        AppMethodBeat.o(38486)
    }

    /**
     * 删除会话
     */
    fun deleteSession(request: DeleteSessionRequest,
                      callback: Callback<DeleteSessionRequest, Boolean>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(request, callback), this, false, 9241, 8).isSupported) {
            return
        }

        AppMethodBeat.i(38488)

        // As with the other Boolean calls, a false result is delivered as success, and only a null
        // result or a failed response reaches onError.
        Api.deleteSession(request)
            .subscribeOn(Schedulers.io())
            .subscribe(HttpSubscriber<DeleteSessionRequest, Boolean>(request, callback, "deleteSession"))

        AppMethodBeat.o(38488)
    }

    /**
     * 删除消息
     */
    fun deleteMessage(request: MessageBatchRequest,
                      callback: Callback<MessageBatchRequest, Boolean>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(request, callback), this, false, 9241, 9).isSupported) {
            return
        }
        AppMethodBeat.i(38489)

        // Errors report the serialized MessageBatchRequest together with the "deleteMessage" tag,
        // which lets a failed batch be traced in logs.
        Api.deleteMessage(request)
            .subscribeOn(Schedulers.io())
            .subscribe(HttpSubscriber<MessageBatchRequest, Boolean>(request, callback, "deleteMessage"))

        AppMethodBeat.o(38489)
    }

    /**
     * 获取漫游消息
     */
    fun getImRecordMessageList(request: SyncBatchMessageRequest,
                               callback: Callback<SyncBatchMessageRequest, PageResult<MessageInstant>>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(request, callback), this, false, 9241, 10).isSupported) {
            return
        }
        AppMethodBeat.i(38490)

        // One call delivers one PageResult, and each response is passed through without
        // conversion.
        Api.getImRecordMessageList(request)
            .subscribeOn(Schedulers.io())
            .subscribe(HttpSubscriber(request, callback, "getImRecordMessageList"))

        AppMethodBeat.o(38490)
    }

    /**
     * 更新消息扩展信息
     */
    fun updateMsgAttachReceipt(request: MsgAttachReceiptRequest,
                               callback: Callback<MsgAttachReceiptRequest, Boolean>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(request, callback), this, false, 9241, 11).isSupported) {
            return
        }
        AppMethodBeat.i(38491)

        // A failed response reaches onError as a HermesException carrying the success flag, the
        // code and the logged request and response.
        Api.updateMsgAttachReceipt(request)
            .subscribeOn(Schedulers.io())
            .subscribe(HttpSubscriber(request, callback, "updateMsgAttachReceipt"))

        AppMethodBeat.o(38491)
    }

    /**
     * 获取云信的登录配置
     */
    fun getLoginNimConfig(request: Any, callback: Callback<Any, ImYunxinConfig>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(request, callback), this, false, 9241, 12).isSupported) {
            return
        }

        AppMethodBeat.i(38493)

        // As in getVirtualCollectionConfig, the request is not sent. It serves only as the value
        // passed back to the callback and as log context.
        Api.getLoginNimConfig()
                .subscribeOn(Schedulers.io())
                .subscribe(HttpSubscriber<Any, ImYunxinConfig>(request, callback, "getLoginNimConfig"))

        AppMethodBeat.o(38493)
    }
}
