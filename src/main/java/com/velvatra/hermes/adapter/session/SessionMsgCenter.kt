/*
 * Wraps server calls for deleting sessions and messages, pinning sessions, syncing message history
 * and fetching the pinned-session config, and turns each HttpRequest callback into the caller's
 * ResultCallback. A Boolean result of false becomes an error, so a caller's onSuccess only ever
 * receives true. After a successful pin, and after the config fetch, the local session store is
 * written on a coroutine from CoroutinePool. A successful pin also pushes a refreshed HMSession
 * through the SessionManager. The closed flag, set by close, only stops the config response from
 * being stored; the other requests still run.
 */
package com.velvatra.hermes.adapter.session

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.entity.HMSession
import com.velvatra.hermes.adapter.manager.SessionManager
import com.velvatra.hermes.channel.http.HttpRequest
import com.velvatra.hermes.channel.repository.model.Callback
import com.velvatra.hermes.channel.repository.model.DeleteSessionRequest
import com.velvatra.hermes.sdk.net.entity.MessageBatchRequest
import com.velvatra.hermes.channel.repository.model.MessageInstant
import com.velvatra.hermes.channel.repository.model.MsgConfig
import com.velvatra.hermes.channel.repository.model.MsgConfigRequest
import com.velvatra.hermes.sdk.net.entity.PageResult
import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.sdk.net.entity.SessionRquest
import com.velvatra.hermes.sdk.net.entity.SessionTopRequest
import com.velvatra.hermes.sdk.net.entity.SyncBatchMessageRequest
import com.velvatra.hermes.channel.repository.model.TimeRange
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.sdk.services.utils.OperationHelper
import kotlinx.coroutines.launch

class SessionMsgCenter(sessionCenter: SessionCenter ) {

    /**
     * This is a one-way flag: close sets it to true and nothing shown sets it back to false.
     */
    private var closed = false
    private val logTag = javaClass.simpleName

    fun isClosed(): Boolean {
        return closed
    }

    /**
     * 删除会话
     */
    fun deleteSessionIds(sessionIds: List<SessionRquest>, callback: ResultCallback<Boolean>?) {
        deleteBatchSessions(sessionIds, 1, callback)
    }

    /**
     * 删除但是不移出列表
     */
    fun deleteSessions(
        sessions: List<SessionRquest>,
        callback: ResultCallback<Boolean>?
    ) {
        deleteBatchSessions(sessions, 0, callback)
    }

    /**
     * 删除会话
     * @param type：0 = 删除会话所有消息（保留会话信息），1 = 删除会话
     */
    fun deleteBatchSessions(
        sessions: List<SessionRquest>,
        type: Int,
        callback: ResultCallback<Boolean>?
    ) {
        val request = DeleteSessionRequest(type, sessions)

        HttpRequest.deleteSession(request, object : Callback<DeleteSessionRequest, Boolean> {
            override fun onSuccess(
                request: DeleteSessionRequest,
                result: Boolean
            ) {
                // The server can answer false without a transport error. That answer is reported
                // through onError with a fixed message rather than as a successful false.
                if (!result) {
                    callback?.onError(Throwable("业务失败"))
                    return
                }
                callback?.onSuccess(result)
            }

            override fun onError(request: DeleteSessionRequest, e: Throwable?) {
                callback?.onError(e)
            }
        })
    }


    /**
     * 设置会话置顶
     */
    fun setSessionTop(
        sessionId: String,
        top: Boolean,
        status: Int,
        callback: ResultCallback<Boolean>?
    ) {
        // The top flag is sent as 1 or 0. The status argument is passed through unchanged.
        val request = SessionTopRequest(if (top) 1 else 0, sessionId, status)

        HttpRequest.setSessionTop(request, object : Callback<SessionTopRequest, Boolean> {
            override fun onSuccess(
                request: SessionTopRequest,
                result: Boolean
            ) {
                if (!result) {
                    callback?.onError(Throwable("设置失败"))
                    return
                }
                // The local update reads the type from the request, not from the status argument.
                // Because it is launched asynchronously, the callback below can run before the
                // database write finishes.
                updateIsTop(sessionId, request.imSessionType)
                callback?.onSuccess(result)
            }

            override fun onError(request: SessionTopRequest, e: Throwable?) {
                callback?.onError(e)
            }
        })
    }

    fun updateIsTop(sessionId:String,status:Int){
        // Each call opens a new scope from CoroutinePool. The work is not tied to the closed flag,
        // so it runs even after close.
        CoroutinePool.createScope().launch {
            // The database write and the lookup below run one after the other in the same
            // coroutine. This lets findSession read the record after it has been written.
            HDBHelper.sessionControl.countByChannelType(sessionId,status)
            (OperationHelper.connectionAdapter?.sessionManager as? SessionManager)?.let {
                val session = it.findSession(sessionId, true)
                // If the session is not found, nothing is notified.
                session?.apply {
                    it.notifySessionUpdated(HMSession(session))
                }
            }
        }
    }

    /**
     * 删除消息
     */
    fun deleteBatchMessages(
        sessionId: String?,
        messageIds: List<String>,
        type: Int,
        callback: ResultCallback<Boolean>?
    ) {
        val request = MessageBatchRequest(sessionId, messageIds, type)

        HttpRequest.deleteMessage(request, object : Callback<MessageBatchRequest, Boolean> {
            override fun onSuccess(request: MessageBatchRequest, result: Boolean) {
                if (!result) {
                    callback?.onError(Throwable("删除消息失败"))
                    return
                }
                callback?.onSuccess(result)
            }

            override fun onError(request: MessageBatchRequest, e: Throwable?) {
                callback?.onError(e)
            }
        })
    }

    /**
     * 根据时间同步消息
     */
    fun syncMessagesInRange(
        sessionId: String,
        type: Int,
        startTime: Long,
        endTime: Long,
        limit: Int,
        callback: ResultCallback<PageResult<MessageInstant>>?
    ) {
        // A single time range is wrapped in a one-element list, and the message id filter is null.
        val ranges = TimeRange(startTime, endTime)
        val rangeList: List<TimeRange> = listOf(ranges)
        syncMessage(
            SyncBatchMessageRequest(
                sessionId,
                rangeList,
                null,
                limit,
                type
            ), callback
        )
    }

    /**
     * 根据TimeRange时间段同步消息
     */
    fun syncMessagesByRanges(
        sessionId: String,
        type: Int,
        timeRanges: List<TimeRange>,
        limit: Int,
        messageIds: List<Long>?,
        callback: ResultCallback<PageResult<MessageInstant>>?
    ) {
        // The messageIds list may be null. It is forwarded as given.
        syncMessage(SyncBatchMessageRequest(sessionId, timeRanges, messageIds, limit, type), callback)
    }

    /**
     * 同步聊天记录
     */
    fun syncMessage(request: SyncBatchMessageRequest, callback: ResultCallback<PageResult<MessageInstant>>?) {
        // The page result is handed back unchanged. Unlike the delete and pin calls, this one has
        // no business-failure check.
        HttpRequest.getImRecordMessageList(request, object : Callback<SyncBatchMessageRequest, PageResult<MessageInstant>> {
            override fun onSuccess(request: SyncBatchMessageRequest, result: PageResult<MessageInstant>) {
                callback?.onSuccess(result)
            }

            override fun onError(request: SyncBatchMessageRequest, e: Throwable?) {
                callback?.onError(e)
            }
        })
    }

    fun close(){
        // Only the flag is set. In-flight HTTP requests and launched coroutines are not cancelled.
        closed =true
    }

    /**
     * 拉取置顶会话配置并写入本地
     */
    fun getImSessionConfig() {

        HttpRequest.getImSessionConfig(MsgConfigRequest(1),
            object : Callback<MsgConfigRequest, MsgConfig> {
                override fun onSuccess(request: MsgConfigRequest, response: MsgConfig) {
                    // The check happens when the response arrives. If close is called between the
                    // request and the reply, the reply is dropped.
                    if(isClosed()) return
                    val sessionIds = mutableListOf<String>()
                    // A null list, or entries with a null sessionId, are skipped. For example,
                    // three entries where one id is null give a list of two ids.
                    response.topSessionIds?.forEach {
                        it.sessionId?.apply {
                            sessionIds.add(this)
                        }
                    }
                    // With no ids, the database is not touched, so sessions already marked keep
                    // their status.
                    if(sessionIds.isEmpty()) return

                    val scope = CoroutinePool.createScope()
                    scope.launch {
                        // Only the listed ids are set to status 1. Other sessions are not reset by
                        // this call.
                        HDBHelper.sessionControl.updateStatusByIds(sessionIds,1)
                    }
                }

                // Failures are ignored. No retry is made and nothing is reported.
                override fun onError(request: MsgConfigRequest, e: Throwable?) {

                }
            })
    }

}
