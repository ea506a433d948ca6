/*
 * Wraps the SDK's remote session and message endpoints on HttpApi: each method builds a request
 * object from plain arguments and hands the result back through an ICallback, a lambda or a
 * nullable return. Most methods subscribe to an HttpApi observable with an anonymous
 * ResultSubscriber. They map onSuccesses to callback success, and onFailure(code, msg) and
 * onError(Throwable) to HermesException errors. Several calls only fire the request and leave the
 * outcome to ResultSubscriber defaults. The two synchronous methods block on execute() and return
 * null on any problem. Single and vararg session lookups all funnel into the array-based
 * getSessionInfo, which converts SessionVersionInfo into HMSessionInfo.
 */
package com.velvatra.hermes.sdk.net

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.hermes.channel.mercury.entity.MessageInstant
import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.entity.HMSessionInfo
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.hermes.common.impl.ICallback
import com.velvatra.hermes.common.logger.HLogUtil
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.hermes.sdk.adapter.login.LoginManager
import com.velvatra.hermes.sdk.adapter.session.convert.toSessionInfoEntity
import com.velvatra.hermes.sdk.net.entity.ChannelConfigResponse
import com.velvatra.hermes.channel.repository.model.DeleteSessionRequest
import com.velvatra.hermes.sdk.net.entity.IMClientId
import com.velvatra.hermes.sdk.net.entity.MessageBatchRequest
import com.velvatra.hermes.channel.repository.model.NoDisturbRequest
import com.velvatra.hermes.channel.repository.model.OfflineSessionSync
import com.velvatra.hermes.channel.repository.model.OfflineSessionSyncRequest
import com.velvatra.hermes.sdk.net.entity.PageResult
import com.velvatra.hermes.sdk.net.entity.RevocationMessageRequest
import com.velvatra.hermes.sdk.net.entity.RevocationMessageResponse
import com.velvatra.hermes.sdk.net.entity.SessionConfigInfo
import com.velvatra.hermes.sdk.net.entity.SessionIncr
import com.velvatra.hermes.sdk.net.entity.SessionRquest
import com.velvatra.hermes.sdk.net.entity.SessionTopRequest
import com.velvatra.hermes.sdk.net.entity.SessionVersionInfo
import com.velvatra.hermes.sdk.net.entity.SyncBatchMessageRequest
import com.velvatra.hermes.sdk.net.entity.SyncBatchSessionRequest
import com.velvatra.hermes.channel.repository.model.TimeRange
import com.velvatra.hermes.sdk.net.entity.SessionVersion

import io.reactivex.schedulers.Schedulers

object HttpManager {
    /**
     * Log tag used by the synchronous fetches and the getSessionInfo failure paths.
     */
    private var TAG = "HttpManager"

    /**
     * 按会话删除消息，请求类型为 2
     */
    fun deleteMessage(sessionType: Int, sessionId: String) {
        // The delete endpoint takes a list, so the one session is wrapped as a single-element
        // list.
        val deleteSessionRquests = listOf(SessionRquest(sessionId, sessionType))
        // Same endpoint and payload shape as deleteSession below; only the first argument differs
        // (2 here, 1 there), and that is what separates clearing a session's messages from
        // removing the session.
        val deleteSessionRequest = DeleteSessionRequest(2, deleteSessionRquests)
        // The subscriber overrides nothing, so success and errors reach only ResultSubscriber's
        // own handling and the caller learns no outcome.
        HttpApi.deleteSessions(deleteSessionRequest)
            .subscribeWith(object : ResultSubscriber<Boolean>() {

            })
    }

    /**
     * 删除会话
     */
    fun deleteSession(sessionType: Int, sessionId: String) {
        val deleteSessionRquests = listOf(SessionRquest(sessionId, sessionType))
        // Type 1 asks for the session itself to be removed, as opposed to type 2 in
        // deleteMessage(sessionType, sessionId).
        val deleteSessionRequest = DeleteSessionRequest(1, deleteSessionRquests)
        HttpApi.deleteSessions(deleteSessionRequest)
            .subscribeWith(object : ResultSubscriber<Boolean>() {

            })
    }

    /**
     * 删除某一条消息
     */
    fun deleteMessage(sessionType: Int, sessionId: String, messageId: String) {
        val messageIds = arrayListOf(messageId)
        // The batch request is keyed by cid (the session id) plus a list of ids; here the list
        // holds just the one message id.
        val deleteMessageRequest =
            MessageBatchRequest(cid = sessionId, idList = messageIds, channelType = sessionType)

        HttpApi.deleteMessages(deleteMessageRequest)
            .subscribeWith(object : ResultSubscriber<Boolean>() {
                // Overriding onSuccess without calling super means the base class success handling
                // is skipped and a successful delete does nothing further.
                override fun onSuccess(responseResult: ResponseResult<Boolean?>) {
                }
            })
    }

    /**
     * 修改消息撤回状态API
     */
    fun revokeMessage(message: IMessage, callback: ICallback<String>) {
        val revocationMessageRequest = RevocationMessageRequest()
        revocationMessageRequest.apply {
            // The SDK message id goes into yxMsgId and the local database id into extMsgId, so the
            // server can match the message by either.
            yxMsgId = message.messageId
            extMsgId = message.dbMsgId
            sessionId = message.sessionId
            imSessionType = message.sessionType.value
            // groupId is filled only for session type value 1; for example value 1 with sessionId
            // "g7" sends groupId "g7", while any other value sends null. toAccId below is set to
            // the session id in every case.
            groupId = if (message.sessionType.value == 1) message.sessionId else null
            toAccId = message.sessionId
        }
        HttpApi.revokeMessage(revocationMessageRequest)
            .subscribeWith(object : ResultSubscriber<RevocationMessageResponse>() {
                override fun onSuccesses(model: RevocationMessageResponse?) {
                    super.onSuccesses(model)
                    // A null model or a missing undoText becomes an empty string, so the callback
                    // always receives a non-null String on success.
                    val result = model?.undoText ?: ""
                    callback.onSuccess(result)
                }

                // Business failures do not call super; a null code or message is replaced by an
                // empty string before wrapping.
                override fun onFailure(code: String?, msg: String?) {
                    callback.onError(HermesException(code ?: "", msg ?: ""))

                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Transport errors use code "-1" and the Throwable's toString, which includes
                    // the exception class name.
                    callback.onError(HermesException("-1", e.toString()))
                }
            })
    }

    /**
     * 设置会话是否免打扰接口
     */
    fun setSessionNoDisturbOrCancel(
        sessionType: Int,
        sessionId: String,
        isNoDisturb: Boolean, callback: ICallback<Boolean>
    ) {
        // The boolean is encoded as status 1 for do-not-disturb on and 0 for off.
        val noDisturbRequest = NoDisturbRequest(
            status = if (isNoDisturb) 1 else 0,
            sessionId = sessionId,
            imSessionType = sessionType
        )
        HttpApi.setNoDisturb(noDisturbRequest)
            .subscribeWith(object : ResultSubscriber<Boolean>() {
                // Overrides onNext directly instead of onSuccesses, so the raw ResponseResult is
                // read here; a null result or null data is reported as false.
                override fun onNext(result: ResponseResult<Boolean?>?) {
                    val data = result?.data ?: false
                    callback.onSuccess(data)
                }

                override fun onFailure(code: String?, msg: String?) {
                    // A business failure is delivered as onSuccess(false), so callers see the same
                    // value as a server reply of false.
                    callback.onSuccess(false)
                }
            })
    }

    /**
     * 设置sessionId会话是否置顶接口
     */
    fun setSessionTopOrUnTop(sessionType: Int, sessionId: String, isTop: Boolean) {
        val sessionTopRequest =
            SessionTopRequest(if (isTop) 1 else 0, sessionId, sessionType)
        // Fire-and-forget: no callback is taken, and the outcome is left to ResultSubscriber
        // defaults.
        HttpApi.setSessionTop(sessionTopRequest)
            .subscribeWith(object : ResultSubscriber<Boolean>() {

            })
    }

    /**
     * 获取虚拟集合的会话配置
     */
    fun getVirtualCollectionConfig(callback: ICallback<SessionConfigInfo?>) {
        HttpApi.fetchSessionConfig()
            .subscribeWith(object : ResultSubscriber<SessionConfigInfo>() {
                override fun onSuccesses(model: SessionConfigInfo?) {
                    // The model is passed through even when null, which the nullable callback type
                    // allows.
                    callback.onSuccess(model)
                }

                override fun onFailure(code: String?, msg: String?) {
                    // A missing error code falls back to "-1" and a missing message to an empty
                    // string.
                    callback.onError(HermesException(code ?: "-1", msg ?: ""))
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    callback.onError(
                        HermesException(
                            "-1",
                            e.message ?: "getVirtualCollectionConfig onError"
                        )
                    )
                }
            })
    }

    /**
     * 按时间范围同步拉取会话消息，失败时返回 null
     */
    fun getImRecordMessageList(
        sessionId: String?,
        timeRanges: MutableList<TimeRange>,
        limit: Int,
        imSessionType: Int
    ): PageResult<MessageInstant>? {
        // Blocks the calling thread on execute(). A null body yields null, and any exception is
        // logged and also turns into null, so callers cannot tell an empty page from a failure.
        return try {
            val request = SyncBatchMessageRequest(sessionId, timeRanges, limit, imSessionType)
            val response = HttpApi.syncBatchMessages(request)
            val body = response.execute().body()
            body?.data
        } catch (e: Exception) {
            HLogUtil.logDebug(TAG, "getImRecordMessageList , $e")
            null
        }
    }


    /**
     * 获取 客户端自定义id 和服务端当前时间 initClientIdAndServerTime     */
    fun initClientIdAndServerTime(callback: (IMClientId?) -> Unit) {
        // The request is subscribed on the io scheduler; callback delivery follows whatever thread
        // ResultSubscriber uses.
        HttpApi.fetchImClientId()
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : ResultSubscriber<IMClientId>(true) {
                override fun onSuccesses(model: IMClientId?) {
                    // Both branches pass the model through; null reaches the lambda unchanged.
                    if (model != null) {
                        callback.invoke(model)
                    } else {
                        callback.invoke(null)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Every failure path invokes the lambda with null, so callers must treat null
                    // as failure.
                    callback.invoke(null)
                }

                // This subscriber overrides the ResponseResult overload of onFailure rather than
                // the (code, msg) one used elsewhere in this object.
                override fun onFailure(responseResult: ResponseResult<IMClientId?>?) {
                    callback.invoke(null)
                }
            })
    }


    /**
     * 通过id获取数据
     */
    fun getSessionInfo(sessionType: Int, sessionId: String, callback: ICallback<HMSessionInfo>) {
        val request = SessionRquest(sessionId, sessionType)
        // The single lookup is wrapped into a one-element array and delegated to the batch
        // getSessionInfo.
        val sessionRequest = arrayOf(request)
        val hmCallback = object : ICallback<List<HMSessionInfo>> {
            override fun onError(e: HermesException) {
                callback.onError(e)
            }

            override fun onSuccess(t: List<HMSessionInfo>) {
                // Only the first converted entry is used. An empty list, for example when the
                // server's entry failed conversion, becomes an error instead of a success.
                val info = t.firstOrNull()
                if (info != null) {
                    callback.onSuccess(info)
                } else {
                    // Goes through this wrapper's own onError, which forwards the "-1" error to
                    // the caller's callback.
                    this.onError(HermesException("-1", "no find session info"))
                }
            }

        }
        getSessionInfo(sessionRequest, hmCallback)
    }

    /**
     * 批量获取会话信息，sessionRequest 为 {sessionId, sessionType} 列表
     */
    fun getSessionInfo(
        sessionRequest: Array<SessionRquest>,
        callback: ICallback<List<HMSessionInfo>>
    ) {
        // The array is sent as a list, so the server receives the requests in array order.
        HttpApi.getSessionVersions(sessionRequest.toList())
            .subscribeWith(object : ResultSubscriber<List<SessionVersionInfo>>() {

                // A null model yields an empty success list. Entries that are null or that
                // toSessionInfoEntity cannot convert are dropped, so three returned entries with
                // one unconvertible give a list of two.
                override fun onSuccesses(model: List<SessionVersionInfo>?) {
                    val result = mutableListOf<HMSessionInfo>()
                    model?.forEach {
                        if (it != null) {
                            val sessionInfo = it.toSessionInfoEntity()
                            if (sessionInfo != null)
                                result.add(HMSessionInfo(sessionInfo))
                        }
                    }
                    callback.onSuccess(result)

                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    callback.onError(
                        HermesException(
                            "-1",
                            "getSessionInfo onFailure ${e.message}"
                        )
                    )
                    HLogUtil.logDebug(TAG, "getSessionInfo onFailure ${e.message}")
                }

                override fun onFailure(code: String?, msg: String?) {
                    // code.toString() turns a null code into the string "null" rather than falling
                    // back to "-1".
                    callback.onError(HermesException(code.toString(), "$msg getSessionInfo onFailure"))
                    HLogUtil.logDebug(TAG, "getSessionInfo onFailure $code , $msg")
                }
            })
    }


    /**
     * Blocking single-session lookup that uses only the first returned entry; any null along the
     * chain or any exception yields null, and exceptions are also logged.
     */
    fun getSessionInfoSync(sessionId: String, imSessionType: Int): HMSessionInfo? {
        try {
            val response = HttpApi.getSessionVersionInfo(sessionId, imSessionType)
            val call = response?.execute()?.body()?.data
            return call?.firstOrNull()?.toSessionInfoEntity()?.let { HMSessionInfo(it) }
        } catch (e: Exception) {
            HLogUtil.logDebug(TAG, "getSessionInfoCall exception: $e")
        }
        return null
    }

    fun fetchSessionInfosByInfo(
        vararg sessionInfo: HMSessionInfo,
        callback: ICallback<List<HMSessionInfo>>
    ) {
        // Builds one SessionRquest per HMSessionInfo from its sessionId and entity.sessionType,
        // keeping argument order; the lambda is run only once, on the next line.
        val sessionTag = {
            val list = mutableListOf<SessionRquest>()
            sessionInfo.forEach {
                list.add(
                    SessionRquest(
                        it.sessionId,
                        it.entity.sessionType
                    )
                )
            }
            list.toTypedArray()
        }
        // With no infos passed, an empty array is still sent through getSessionInfo.
        getSessionInfo(sessionTag.invoke(), callback)
    }

    /**
     * 获取通道配置
     */
    fun getChannelConfig(callback: ICallback<ChannelConfigResponse>?) {
        HttpApi.fetchChannelConfig()
            .subscribeWith(object : ResultSubscriber<ChannelConfigResponse>(){
                override fun onSuccesses(model: ChannelConfigResponse?) {
                    // The callback is optional, so with a null callback every result is dropped.
                    if (model!=null){
                        callback?.onSuccess(model)
                    }else{
                        // A null config is routed through this subscriber's own onFailure, so the
                        // caller gets HermesException("-1", "channel config is null").
                        this.onFailure("-1","channel config is null")
                    }
                }

                override fun onFailure(code: String?, msg: String?) {
                    callback?.onError(HermesException(code, msg))
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    callback?.onError(HermesException("-1", e.message))
                }
            })
    }

    /**
     * 批量拉取远程session
     */
    fun batchImRecordSessionList(
        request: SyncBatchSessionRequest,
        callback: ICallback<PageResult<SessionIncr>?>
    ) {
        HttpApi.syncBatchSession(request)
            .subscribeWith(object : ResultSubscriber<PageResult<SessionIncr>>() {
                override fun onSuccesses(model: PageResult<SessionIncr>?) {
                    // The page model is forwarded even when null; the callback type is nullable
                    // for that reason.
                    callback.onSuccess(model)
                }

                override fun onFailure(code: String?, msg: String?) {
                    callback.onError(HermesException(code ?: "-1", msg ?: ""))
                }
            })
    }

    /**
     * 拉取离线session
     */
    fun syncOfficeSession(lastPullSessionTime: Long, callback: ICallback<OfflineSessionSync>) {
        // Without a logged-in user the method returns before any request, and the callback is
        // never invoked.
        val user = LoginManager.getInstance().loginUser ?: return
        val sessionSyncRequest =
            OfflineSessionSyncRequest(HermesSDK.appId.toString(), user.accId, lastPullSessionTime)

        HttpApi.syncOfflineSession(sessionSyncRequest)
            .subscribeWith(object : ResultSubscriber<OfflineSessionSync>() {
                override fun onSuccesses(model: OfflineSessionSync?) {
                    // A null body counts as an error here, unlike batchImRecordSessionList, which
                    // forwards null pages.
                    if (model != null) {
                        callback.onSuccess(model)
                    } else {
                        callback.onError(HermesException("-1", "getOfflineSessionList request error"))
                    }
                }

                override fun onFailure(code: String?, msg: String?) {
                    // The error message embeds the request's toString along with the code and
                    // message for debugging.
                    callback.onError(HermesException(code
                        ?: "", "request error $sessionSyncRequest  $code , $msg"))
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    callback.onError(HermesException("-1", e.message))
                }
            })
    }

    /**
     * Boolean subscriber that overrides nothing and relies entirely on ResultSubscriber defaults.
     */
    class SendCustomNotificationSubscriber : ResultSubscriber<Boolean?>() {}


    class DeleteSessionAndMessageSubscriber : ResultSubscriber<Boolean?>() {}

    /**
     * Overrides onSuccess with an empty body, so the base success handling is skipped.
     */
    class DeleteMessageSubscriber2 : ResultSubscriber<Boolean?>() {
        override fun onSuccess(responseResult: ResponseResult<Boolean?>) {
        }
    }

    /**
     * Forwards only business failures to the callback; successes are accepted but not passed on.
     */
    class FetchImRecordMessageListSubscriber(val callback: ICallback<PageResult<MessageInstant>?>) :
        ResultSubscriber<PageResult<MessageInstant>?>() {
        override fun onSuccesses(model: PageResult<MessageInstant>?) {
        }

        override fun onFailure(code: String?, msg: String?) {
            callback.onError(HermesException(code, msg))
        }
    }

    /**
     * Reports the session version as a Long: a null model or version becomes 0L.
     */
    class GetSessionVersionSubscriber(val callback: ICallback<Long>?) : ResultSubscriber<SessionVersion?>() {
        override fun onSuccesses(model: SessionVersion?) {
            callback?.onSuccess(model?.version ?: 0L)
        }

        override fun onFailure(code: String?, msg: String?) {
            // The error code is always "-1"; msg.toString() turns a null message into the string
            // "null".
            callback?.onError(HermesException("-1", msg.toString()))
        }
    }
}
