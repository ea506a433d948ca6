/*
 * Keeps the local session list in step with the server in two phases: an offline sync that fetches
 * sessions and messages changed since a stored timestamp, then a history sync that works through
 * saved bookmarks (time gaps), up to 50 at a time. syncOffline runs on its own single-thread
 * executor and uses the socket channel when it is connected, otherwise HTTP. Its callback converts
 * the result, writes messages and sessions to the database, saves bookmarks for gaps and then
 * starts syncHistory. Each successful history page calls syncHistory again, so the loop stops only
 * when no bookmarks remain or the center is stopped. Failed requests are retried through the
 * main-thread handler, with a delay that doubles after each failure and goes back to 1000 ms on
 * success.
 */
package com.velvatra.hermes.adapter.session

import android.app.Application
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.convertSessionEntity
import com.velvatra.hermes.adapter.convertTimeRange
import com.velvatra.hermes.adapter.isInvalid
import com.velvatra.hermes.adapter.auth.UserManager
import com.velvatra.hermes.adapter.entity.HMMessage
import com.velvatra.hermes.adapter.manager.SessionManager
import com.velvatra.hermes.adapter.message.GlobalMessageObserver
import com.velvatra.hermes.adapter.toSessionBaseInfo
import com.velvatra.hermes.channel.processInBatches
import com.velvatra.hermes.channel.processInStepBatches
import com.velvatra.hermes.channel.safeFirst
import com.velvatra.hermes.channel.safeLast
import com.velvatra.hermes.channel.auth.AuthManager
import com.velvatra.hermes.channel.http.HttpRequest
import com.velvatra.hermes.channel.ichannel.ChannelNim
import com.velvatra.hermes.channel.ichannel.ChannelSocket
import com.velvatra.hermes.channel.ichannel.ChannelStateConnected
import com.velvatra.hermes.channel.ichannel.SessionStateSyncFail
import com.velvatra.hermes.channel.ichannel.SessionStateSyncSuccess
import com.velvatra.hermes.channel.ichannel.SessionStateSyncing
import com.velvatra.hermes.channel.ichannel.SessionStateUnSync
import com.velvatra.hermes.channel.ichannel.SessionSyncState
import com.velvatra.hermes.channel.mercury.MercuryChannel
import com.velvatra.hermes.channel.message.MessageCenter
import com.velvatra.hermes.channel.repository.model.Callback
import com.velvatra.hermes.channel.mercury.entity.MessageInstant
import com.velvatra.hermes.channel.repository.model.OfflineSessionSync
import com.velvatra.hermes.channel.repository.model.OfflineSessionSyncRequest
import com.velvatra.hermes.sdk.net.entity.PageResult
import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.sdk.net.entity.SessionBaseInfoRequest
import com.velvatra.hermes.channel.repository.model.SessionConfig
import com.velvatra.hermes.sdk.net.entity.SessionIncr
import com.velvatra.hermes.sdk.net.entity.SessionRquest
import com.velvatra.hermes.sdk.net.entity.SessionVersionInfo
import com.velvatra.hermes.sdk.net.entity.SyncBatchSessionRequest
import com.velvatra.hermes.channel.repository.model.TimeRange
import com.velvatra.hermes.channel.sync.ISessionStateObserver
import com.velvatra.hermes.comm.consts.HermesException
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.comm.utils.JsonUtil
import com.velvatra.hermes.comm.utils.PerfMonitor
import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.db.entity.HBookmarkEntity
import com.velvatra.hermes.db.entity.HMessageEntity
import com.velvatra.hermes.db.entity.HSessionBaseInfo
import com.velvatra.hermes.db.entity.HSessionEntity
import com.velvatra.hermes.logger.HLogUtil
import com.velvatra.hermes.sdk.adapter.message.convert.convertToEntityWithSession
import com.velvatra.hermes.sdk.adapter.message.convert.resolveSessionType
import com.velvatra.hermes.sdk.services.utils.OperationHelper
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.launch

/**
 * One instance serves one SessionCenter, from which it takes the bookmark manager and the session
 * info center. Two separate guards exist: currentSessionSyncState blocks overlapping offline
 * syncs, and the syncing flag blocks overlapping history requests.
 */
class SessionSyncCenter(private val sessionCenter: SessionCenter) {
    /**
     * Watermark sent as the starting point of the next offline request. It is set from the
     * database before each request and from the response afterwards. updateSyncTimestamp only ever
     * moves it forward.
     */
    private var lastSyncTimestamp: Long = 0
    /**
     * Readable copy of the server's syncTimestamp, set only once an offline response has been
     * handled.
     */
    var sessionSyncTimestamp: Long = 0
        private set

    /**
     * True while one history batch request is in flight. syncHistory reads and sets it under
     * synchronized(this); the history callback clears it, and so does syncHistory when no
     * bookmarks are pending. It is volatile so a clear made on a callback thread is seen by the
     * next check.
     */
    @Volatile
    private var syncing = false

    companion object {
        /**
         * Main-thread handler that holds the center only weakly, so delayed retry messages never
         * keep it alive; if the center has been collected, the message is dropped.
         */
        class WeakHandler(
            private val reference: WeakReference<SessionSyncCenter>
        ) :
            Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                // When PatchDispatcher.dispatch reports isSupported, the body is skipped. Nearly
                // every method in this class starts with the same check, and those with a result
                // return the dispatched result instead.
                if (PatchDispatcher.dispatch(arrayOf<Any?>(msg), this, false, 9183, 0).isSupported) {
                    return
                }
                // AppMethodBeat.i and AppMethodBeat.o are paired with the same number, so every
                // early return below calls o before leaving.
                AppMethodBeat.i(37229)
                val center = reference.get() ?: run {
                    AppMethodBeat.o(37229)
                    return
                }
                // Message codes are shared with the senders in this class: 1 is posted by the
                // offline sync retry, 2 by the history retry, and 3 carries in obj the
                // SessionBaseInfoRequest to retry. Any other code is ignored.
                when (msg.what) {
                    1 -> center.syncOffline("msgSync")
                    2 -> center.syncHistory()
                    3 -> {
                        // A safe cast, so a code 3 message without a request in obj does nothing.
                        val request = msg.obj as? SessionBaseInfoRequest
                        request?.let { center.querySessionBaseInfo(it) }
                    }
                }
                AppMethodBeat.o(37229)
            }
        }
    }

    /**
     * Set only by reset and never cleared in this class. After reset, every callback discards its
     * result and no new retry is scheduled.
     */
    var isStopped = false
        private set
    private val tag = "SessionSyncCenter"

    /**
     * Created per instance; reset removes every pending message on it.
     */
    val handler = WeakHandler(WeakReference(this))
    /**
     * Backoff delays in milliseconds, one per retry path. Each failure posts the retry with the
     * current value and then doubles it, giving 1000, 2000 and 4000 for three failures in a row. A
     * success sets the value back to 1000.
     */
    var syncRetryDelay = 1000L //重试时间
    var historyRetryDelay = 1000L
    var sessionInfoRetryDelay = 1000L //session基础信息请求重试时间
    /**
     * A single thread, so offline sync runnables run one after another and their state checks
     * never overlap.
     */
    private val syncExecutor =
        Executors.newSingleThreadExecutor(SyncThreadFactory)
    /**
     * One callback object is reused for every offline request; its channel field is overwritten
     * before each request.
     */
    private val syncCallback = SyncCallback()
    /**
     * History requests use their own single thread, so they do not wait behind offline sync work.
     */
    private val historyExecutor =
        Executors.newSingleThreadExecutor(HistoryThreadFactory)
    /**
     * Shared callback for every history batch request. The loop continues because each successful
     * page calls syncHistory again.
     */
    private val historyCallback = object :
        Callback<SyncBatchSessionRequest, PageResult<SessionIncr>> {

        override fun onSuccess(
            request: SyncBatchSessionRequest, result: PageResult<SessionIncr>
        ) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(request, result), this, false, 9189, 0).isSupported) {
                return
            }
            AppMethodBeat.i(37544)
            if (isStopped) {
                AppMethodBeat.o(37544)
                return
            }
            // syncing must be cleared before syncHistory is called, or syncHistory would return at
            // once and the loop would end.
            setSyncing(false)
            historyRetryDelay = 1000
            // handleHistoryPage does its work in a launched coroutine and returns at once;
            // syncHistory then asks for the next batch of pending bookmarks.
            handleHistoryPage(request, result)
            syncHistory()
            AppMethodBeat.o(37544)
        }

        override fun onError(request: SyncBatchSessionRequest, e: Throwable?) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(request, e), this, false, 9189, 1).isSupported) {
                return
            }
            AppMethodBeat.i(37546)
            if (isStopped) {
                AppMethodBeat.o(37546)
                return
            }
            setSyncing(false)
            // Retries the whole history step through message code 2 rather than resending the same
            // request, so the next attempt reloads the pending bookmarks.
            handler.sendEmptyMessageDelayed(2, historyRetryDelay)
            historyRetryDelay += historyRetryDelay
            AppMethodBeat.o(37546)
        }
    }
    /**
     * Guarded by its own lock in addStateObserver, removeStateObserver and setSyncState.
     */
    private val stateObservers: MutableList<ISessionStateObserver> = ArrayList()
    /**
     * Offline sync state. It starts as unsynced, becomes syncing before a request, and
     * SyncCallback sets it to success or fail.
     */
    private val currentSessionSyncState = AtomicReference<SessionSyncState>(SessionStateUnSync())

    /**
     * 重置同步状态
     */
    fun reset() {
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 9197, 0).isSupported) {
            return
        }
        AppMethodBeat.i(37950)
        // Set first, so callbacks still in flight see the stop and drop their results.
        isStopped = true
        // Passing null removes every pending retry message of all three codes.
        handler.removeCallbacksAndMessages(null)
        currentSessionSyncState.set(SessionStateUnSync())
        syncing = false
        syncRetryDelay = 1000
        historyRetryDelay = 1000
        sessionInfoRetryDelay = 1000L
        AppMethodBeat.o(37950)
    }

    /**
     * 同步离线消息
     * @param source 触发同步的来源
     */
    fun syncOffline(source: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(source), this, false, 9197, 1).isSupported) {
            return
        }
        AppMethodBeat.i(37954)
        // The check and the request below run on the sync executor, so the caller returns before
        // any network work begins.
        syncExecutor.execute(object : Runnable {
            override fun run() {
                if (PatchDispatcher.dispatch(emptyArray(), this, false, 9191, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(37629)
                // Skips the run when an offline sync is already in progress. The syncing state is
                // set further down on this same single thread, so two queued runs cannot both pass
                // this check.
                if (getSyncState() is SessionStateSyncing || isStopped) {
                    AppMethodBeat.o(37629)
                    return
                }
                val accountId = UserManager.getAccountId()
                // Without an account, no request is sent and an event with the source and process
                // name is reported instead. Application.getProcessName exists only from API 28
                // (P), so older devices report "ignore" with the SDK level.
                if (accountId.isEmpty()) {
                    var processName = ""
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        processName = Application.getProcessName() + "##" + Build.VERSION.SDK_INT
                    } else {
                        processName = "ignore##${Build.VERSION.SDK_INT}"
                    }
                    HLogUtil.reportSorakaEvent(
                        tag,
                        "accIdIsEmpty",
                        "accId isEmpty",
                        "source=$source,processName=$processName"
                    )
                    AppMethodBeat.o(37629)
                    return
                }
                // Drops a pending code 1 retry, because this run replaces it.
                handler.removeMessages(1)
                // The request starts from the latest id stored in the local comm info table.
                lastSyncTimestamp = HDBHelper.commInfoControl.queryLatestId()
                PerfMonitor.reportStart(lastSyncTimestamp, PerfMonitor.willSyncScene)
                setSyncState(SessionStateSyncing())
                val offlineSessionSyncRequest =
                    OfflineSessionSyncRequest(AuthManager.getAppId(), accountId, lastSyncTimestamp)
                // Uses the socket channel when MercuryChannel is connected, otherwise HTTP. The
                // channel name is stored on the callback only for its log lines.
                if (MercuryChannel.getState() is ChannelStateConnected) {
                    syncCallback.channel = "ChannelSocket"
                    MercuryChannel.syncOfflineSession(
                        offlineSessionSyncRequest,
                        UserManager.getAccountToken(),
                        syncCallback
                    )
                } else {
                    syncCallback.channel = "ChannelNet"
                    HttpRequest.syncOfflineSession(offlineSessionSyncRequest, syncCallback)
                }
                AppMethodBeat.o(37629)
            }
        })
        AppMethodBeat.o(37954)
    }

    /**
     * Handles the result of one offline sync request, whichever channel sent it.
     */
    private inner class SyncCallback :
        Callback<OfflineSessionSyncRequest, OfflineSessionSync> {

        /**
         * Set in syncOffline before each request is sent, so it is always initialized when the
         * callbacks read it.
         */
        lateinit var channel: String

        override fun onSuccess(
            request: OfflineSessionSyncRequest,
            sync: OfflineSessionSync
        ) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(request, sync), this, false, 9186, 2).isSupported) {
                return
            }
            AppMethodBeat.i(37439)
            if (isStopped) {
                AppMethodBeat.o(37439)
                return
            }
            // Resets the backoff at once, before the response is processed in the coroutine.
            syncRetryDelay = 1000
            // Processing runs in a new coroutine scope. The state becomes success only after
            // handling, so syncOffline keeps refusing new runs until the database writes are done.
            CoroutinePool.createScope().launch {
                AppMethodBeat.i(37360)
                handleOfflineSyncResponse(request, sync)
                setSyncState(SessionStateSyncSuccess())
                HLogUtil.logDebug(
                    tag,
                    "request=${JsonUtil.toJson2(request)}, channelType = $channel ,response=${JsonUtil.toJson2(sync)}"
                )
                PerfMonitor.reportEnd(
                    request.syncTimestamp,
                    PerfMonitor.finishSyncScene
                )

                // Runs after handleOfflineSyncResponse has saved any bookmarks for this response.
                syncHistory() //进行历史记录同步
                AppMethodBeat.o(37360)
            }
            AppMethodBeat.o(37439)
        }

        override fun onError(
            request: OfflineSessionSyncRequest,
            e: Throwable?
        ) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(request, e), this, false, 9186, 3).isSupported) {
                return
            }
            AppMethodBeat.i(37445)
            if (isStopped) {
                AppMethodBeat.o(37445)
                return
            }
            HLogUtil.logDebug(
                tag,
                "request=${JsonUtil.toJson2(request)},channelType=$channel error=${e?.message}"
            )
            // Marking the sync as failed lets a later syncOffline call pass the syncing check.
            setSyncState(SessionStateSyncFail())
            // For a HermesException with error code 41001, no retry is scheduled and the delay is
            // reset. Every other error retries through message code 1 after the current delay,
            // which then doubles.
            if (e is HermesException && "41001" == e.errorCode) {
                syncRetryDelay = 1000
                AppMethodBeat.o(37445)
                return
            }
            handler.sendEmptyMessageDelayed(1, syncRetryDelay)
            syncRetryDelay += syncRetryDelay
            AppMethodBeat.o(37445)
        }
    }

    /**
     * 处理离线消息同步的结果
     */
    fun handleOfflineSyncResponse(
        request: OfflineSessionSyncRequest,
        sync: OfflineSessionSync
    ) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(request, sync), this, false, 9197, 2).isSupported) {
            return
        }
        AppMethodBeat.i(37956)
        // Applies the do-not-disturb list through the connection adapter's session center; if the
        // adapter or any part of that chain is null, the step is skipped.
        OperationHelper.connectionAdapter?.sessionCenter?.noDisturbCenter?.syncSessionConfigs(
            sync.noDisturbList
        )
        //处理offlineId及书签的逻辑
        if (!sync.isSessionIncrEnd) {//批量拉取还没到最后 需要记录书签
            // When more sessions remain on the server, a type 2 bookmark is saved. It runs from
            // the value of commInfoControl.countAll() to the first message time of the last
            // session in this response. For example, 100 and 500 give a bookmark from 100 to 500;
            // if the second value is not greater, nothing is saved.
            val offlineTime = HDBHelper.commInfoControl.countAll()//查询本地记录的 offlineId
            //最后一个会话的第一条消息的发送时间 没有则为0
            val lastUpdateTime = sync.sessionIncrList?.safeLast<SessionIncr>()?.msgList?.safeFirst<MessageInstant>()?.sendTime ?: 0L
            if (offlineTime < lastUpdateTime) { //记录书签
                val bookMark = HBookmarkEntity().apply {
                    this.beginSyncTime = offlineTime
                    this.endSyncTime = lastUpdateTime
                    this.type = 2
                }
                sessionCenter.bookMarkManager.saveBookmarks(listOf(bookMark))
            }
        }
        //会话配置信息
        val configMap: MutableMap<String, Int> = LinkedHashMap()
        // configMap maps a session id to its parent set type, for sessions in this response whose
        // stored parentSetType is not 0. It is passed along with every session change notification
        // below.
        val sessionIds = ArrayList<String>()
        sync.sessionIncrList?.mapNotNullTo(sessionIds) { it.sessionId }
        HDBHelper.sessionControl.queryParentTuples(sessionIds)?.forEach {
            if (it.parentSetType != 0) {
                configMap[it.sessionId] = it.parentSetType
            }
        }
        // Top list entries are applied before the incremental sessions, and their sessions are
        // notified with the same configMap.
        handleSessionConfigs(sync.topList, configMap)

        // Local flag, so the first-page report is sent once per response and not once per batch.
        var isFirstPage = true //批量拉取数据时 检测是不是第一次返回
        sync.sessionIncrList?.let {
            // Sessions are converted in stepped batches (sizes 3, 3, 4, 10 are passed), so the
            // session manager is notified after each batch rather than once at the end.
            it.processInStepBatches(intArrayOf(3, 3, 4, 10)) { incList ->
                AppMethodBeat.i(37803)
                val convertList = convertIncrementalSessions(incList, request)
                convertList?.let {
                    notifySessionManager(it.toTypedArray(), configMap)
                }
                if (isFirstPage) { //批量拉取数据时第一次返回 上报
                    isFirstPage = false
                    PerfMonitor.reportStep(
                        request.syncTimestamp,
                        PerfMonitor.firstPageSyncScene
                    )
                }
                AppMethodBeat.o(37803)
            }
        }

        //处理已读未读信息
        sync.sessionReceiptList?.forEach {
            // Receipts without a session id are skipped; the rest are dispatched as socket read
            // receipts.
            val sessionId = it.sessionId ?: return@forEach
            MessageCenter.dispatchReadReceipt(ChannelSocket, sessionId, 0, it.receiptTime)
            HLogUtil.logDebug(
                tag,
                "ChannelSocket onMsgReadReceipt sessionId=$sessionId,time=${it.receiptTime}"
            )
        }

        //更新syncTimestamp
        lastSyncTimestamp = sync.syncTimestamp
        // Both timestamps move to the server's syncTimestamp only after all sessions and receipts
        // have been handled. Stored rows for that timestamp are then deleted from the comm info
        // table.
        sessionSyncTimestamp = sync.syncTimestamp
        HDBHelper.commInfoControl.deleteByTimestamp(sync.syncTimestamp)
        //更新本地最新offlineId
        val offlineId = sync.sessionIncrList?.safeFirst<SessionIncr>()?.msgList?.safeFirst<MessageInstant>()?.sendTime
            ?: 0L
        // offlineId is the send time of the first message of the first session in this response.
        // When there is none it is 0, and nothing is deleted.
        if (offlineId > 0) {
            HDBHelper.commInfoControl.deleteBefore(offlineId)
        }
        onSyncFinished()
        AppMethodBeat.o(37956)
    }

    /**
     * Only a SessionManager instance receives the change; any other manager type, or a null
     * adapter, means the entities are not forwarded. The true flag and configMap are passed
     * through unchanged.
     */
    private fun notifySessionManager(
        entitys: Array<HSessionEntity>,
        configMap: MutableMap<String, Int>
    ) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(entitys, configMap), this, false, 9197, 3).isSupported) {
            return
        }
        AppMethodBeat.i(37957)
        val manager = OperationHelper.connectionAdapter?.sessionManager
        if (manager is SessionManager) {
            manager.notifySessionsChanged(true, entitys, configMap)
        }
        AppMethodBeat.o(37957)
    }


    /**
     * 更新离线消息同步的时间点
     */
    fun updateSyncTimestamp(syncTimestamp: Long, isSendMsg: Boolean = false) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(syncTimestamp, isSendMsg), this, false, 9197, 4).isSupported) {
            return
        }
        AppMethodBeat.i(37958)
        // Ignored unless the current offline sync state is success.
        if (currentSessionSyncState.get() !is SessionStateSyncSuccess) {
            AppMethodBeat.o(37958)
            return
        }
        // The watermark only moves forward. With lastSyncTimestamp at 1000, a value of 900 or 1000
        // is ignored and 1200 is taken. isSendMsg is only logged.
        if (syncTimestamp <= lastSyncTimestamp) {
            AppMethodBeat.o(37958)
            return
        }
        HLogUtil.logDebug(
            tag,
            "syncTimestamp=$syncTimestamp,lastSyncTimestamp=$lastSyncTimestamp, isSendMsg=$isSendMsg"
        )
        lastSyncTimestamp = syncTimestamp
        // The database delete runs in a coroutine, after the in-memory watermark has already been
        // updated.
        CoroutinePool.createScope().launch {
            AppMethodBeat.i(37918)
            HDBHelper.commInfoControl.deleteByTimestamp(syncTimestamp)
            AppMethodBeat.o(37918)
        }
        AppMethodBeat.o(37958)
    }


    /**
     * For each top list entry, a null session id becomes an empty string and countByChannelType is
     * called with it and the status. All ids are then queried and sent to the session manager with
     * configMap. A null or empty list still runs the query, with no ids.
     */
    private fun handleSessionConfigs(sessionConfigs: List<SessionConfig>?, configMap: MutableMap<String, Int>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(sessionConfigs, configMap), this, false, 9197, 5).isSupported) {
            return
        }
        AppMethodBeat.i(37960)
        val sIds: MutableList<String> = ArrayList()
        sessionConfigs?.forEach {
            val sessionId = it.sessionId ?: ""
            HDBHelper.sessionControl.countByChannelType(sessionId, it.status)
            sIds.add(sessionId)
        }
        HDBHelper.sessionControl.queryByChannels(sIds)?.let {
            notifySessionManager(it.toTypedArray(), configMap)
        }
        AppMethodBeat.o(37960)
    }

    /**
     * Turns server session increments into message and session entities, stores them and notifies
     * listeners. Returns null for a null or empty list, otherwise the session list, which may be
     * empty. The serializable argument is used only in reported events.
     */
    private fun convertIncrementalSessions(
        sessionIncrList: List<SessionIncr>?,
        serializable: Serializable
    ): List<HSessionEntity>? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(sessionIncrList, serializable), this, false, 9197, 6)
        if (result.isSupported) {
            return result.result as List<HSessionEntity>?
        }
        AppMethodBeat.i(37961)
        if (sessionIncrList.isNullOrEmpty()) {
            AppMethodBeat.o(37961)
            return null
        }
        val allSessions = LinkedList<HSessionEntity>()
        val messages = LinkedList<HMMessage>()
        val allMsg = LinkedList<HMessageEntity>()
        sessionIncrList.forEach { sessionIncr ->
            val msgList = sessionIncr.msgList ?: emptyList()
            // A session with no messages is reported and then adds neither messages nor a session
            // entity.
            if (msgList.isEmpty()) {
                HLogUtil.reportSorakaEvent(tag, "sync_session_msg_list_null", "msgList为空",
                    "request=" + JsonUtil.toJson2(serializable).toString() + ",session=" + sessionIncr.sessionId)
            } else {
                // A missing session id is logged and replaced by an empty string, so its messages
                // are still stored.
                val sessionId = sessionIncr.sessionId ?: run {
                    HLogUtil.logError(
                        tag, "error sessionId is null anotherUid=${sessionIncr.anotherUid}"
                    )
                    ""
                }
                val sessionType = sessionIncr.imSessionType
                val tAllMessage = LinkedList<HMMessage>()
                // Walks msgList from the end to the start, so tAllMessage holds the messages in
                // reverse. For [m0, m1, m2] it becomes [m2, m1, m0], and its last element is m0.
                for (index in msgList.size downTo 1) {
                    val hMessage = msgList[index - 1]
                    // A message without a sender is only reported; it is still converted.
                    if (hMessage.fromAccId.isNullOrEmpty()) {
                        HLogUtil.reportSorakaEvent(tag, "session_msg_accid_null", "msg fromAccId为空",
                            "request=" + JsonUtil.toJson2(serializable).toString() + ",session=" + sessionIncr.sessionId + "，msgId=" + hMessage.clientMsgId)
                    }
                    // Any source other than the socket type is treated as ChannelNim.
                    val source = if (hMessage.source == ChannelSocket.getType()) ChannelSocket else ChannelNim
                    val msgEntity = hMessage.convertToEntityWithSession(hMessage.source, sessionId, sessionType, hMessage.resolveSessionType())
                    // Messages that GlobalMessageObserver.convertSyncMessage maps to null are
                    // dropped.
                    GlobalMessageObserver.convertSyncMessage(sessionId, source, msgEntity)?.let {
                        tAllMessage.add(it)
                    }
                }
                if (tAllMessage.isNotEmpty()) {
                    val lastMsg: HMMessage? = tAllMessage.safeLast()
                    // The per-session bookmark uses the last element, which is msgList[0].
                    if (!sessionIncr.isEnd) { //sessionIncr 最后一次不保存书签
                        saveSyncBookmark(sessionId, lastMsg?.message)
                    }
                    tAllMessage.mapNotNull { it.message }.forEach {
                        allMsg.add(it)
                    }
                    messages.addAll(tAllMessage)
                }
                // The session entity is built from the same message, msgList[0]. If every message
                // was dropped, no session entity is produced.
                tAllMessage.safeLast()?.let { sessionIncr.convertSessionEntity(it) }?.let {
                    allSessions.add(it)
                }
            }
        }
        // Order matters here. Messages are written first. The updated sessions are then chosen by
        // comparing against the database before the new session rows overwrite it. Listeners are
        // told after that, and base info is requested only for the chosen sessions.
        HDBHelper.messageControl.insertAll(allMsg)
        val tempSessions = filterUpdatedSessions(allSessions)
        HDBHelper.sessionControl.insertAll(allSessions)
        GlobalMessageObserver.notifyReceiveMsgs(messages)
        requestSessionBaseInfo(tempSessions)
        AppMethodBeat.o(37961)
        return allSessions
    }


    /**
     * Saves a type 4 bookmark for one session when the given message is newer than the latest one
     * stored locally. With a stored send time of 200 and a new one of 800, the gap from 200 to 800
     * is upserted. It is called before the batch is inserted, so findLatest still sees the old
     * latest message. A session with no stored message starts the gap at 0.
     */
    private fun saveSyncBookmark(sessionId: String, lastMsg: HMessageEntity?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, lastMsg), this, false, 9197, 7).isSupported) {
            return
        }
        AppMethodBeat.i(37962)
        //这里在批量同步时需要检测书签
        val lastOldMsg = HDBHelper.messageControl.findLatest(sessionId)
        val t1 = lastOldMsg?.sendTime ?: 0L
        val t2 = lastMsg?.sendTime ?: 0L
        if (t1 < t2) {
            HBookmarkEntity().apply {
                this.beginSyncTime = t1
                this.endSyncTime = t2
                this.sessionId = sessionId
                this.type = 4
            }.also {
                HDBHelper.bookMarkDaoControl.upsertBookmarks(it)
            }
        }
        AppMethodBeat.o(37962)
    }

    /**
     * 列表中是否更新了 DB中最新的数据 过滤掉未更新的session
     */
    private fun filterUpdatedSessions(sessions: List<HSessionEntity>): List<HSessionEntity> {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(sessions), this, false, 9197, 8)
        if (result.isSupported) {
            return result.result as List<HSessionEntity>
        }
        AppMethodBeat.i(37963)
        // Looks up the stored rows for the same ids before the new rows are inserted. When none
        // are stored, every session is returned unchanged.
        val targetSession = HDBHelper.sessionControl.queryByChannels(sessions.map { it.sessionId })
        var filtered = sessions
        if (!targetSession.isNullOrEmpty()) {
            val tempSessions = ArrayList<HSessionEntity>()
            for (newSession in sessions) {
                for (oldSession in targetSession) {
                    if (newSession.sessionId == oldSession.sessionId) {
                        // A session is left out only when both versions are known, the stored
                        // version is not lower and the stored base info is still valid. For
                        // example, stored 5 and new 4 is skipped, while stored 3 and new 4 is
                        // kept.
                        val oldVersion = oldSession.imSessionInfo?.version
                        val newVersion = newSession.imSessionInfo?.version
                        //DB中版本不旧且基础信息有效时 跳过
                        if (oldVersion != null && newVersion != null && oldVersion >= newVersion && !oldSession.isInvalid()) continue
                        tempSessions.add(newSession)
                    }
                }
            }
            filtered = tempSessions
        }
        AppMethodBeat.o(37963)
        return filtered
    }

    /**
     * Only sessions whose isInvalid() is true are requested, and if there are none nothing is
     * sent. The rest go out in batches, each as its own SessionBaseInfoRequest through
     * querySessionBaseInfo.
     */
    fun requestSessionBaseInfo(sessionInfoRequest: List<HSessionEntity>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(sessionInfoRequest), this, false, 9197, 9).isSupported) {
            return
        }
        AppMethodBeat.i(37964)
        val tempRequest = sessionInfoRequest.mapNotNull {
            if (it.isInvalid()) {
                SessionRquest(it.sessionId, it.sessionType)
            } else null
        }
        if (tempRequest.isEmpty()) {
            AppMethodBeat.o(37964)
            return
        }
        //批量获取session基本消息 每次最多50条
        tempRequest.processInBatches(50) {
            AppMethodBeat.i(37890)
            val request = SessionBaseInfoRequest(it)
            querySessionBaseInfo(request)
            AppMethodBeat.o(37890)
        }
        AppMethodBeat.o(37964)
    }

    fun querySessionBaseInfo(request: SessionBaseInfoRequest) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(request), this, false, 9197, 10).isSupported) {
            return
        }
        AppMethodBeat.i(37965)
        // Fetches version info through sessionInfoCenter; the callback below decides between a
        // retry and an update.
        sessionCenter.sessionInfoCenter.fetchSessionVersions(
            request,
            object : ResultCallback<List<SessionVersionInfo>?> {
                override fun onError(e: Throwable?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(e), this, false, 9188, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(37541)
                    HLogUtil.logErrorWithThrowable(
                        tag, "同步到的session信息为空 调接口也失败,request=${JsonUtil.toJson2(request)}", e
                    )
                    // The same request object is posted as code 3, and WeakHandler resends it
                    // after the delay, which then doubles. The delay is shared by all batches, so
                    // two failing batches wait 1000 and 2000 ms.
                    handler.sendMessageDelayed(
                        handler.obtainMessage(3, request), sessionInfoRetryDelay
                    )
                    sessionInfoRetryDelay += sessionInfoRetryDelay
                    AppMethodBeat.o(37541)
                }

                override fun onResult(list: List<SessionVersionInfo>?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(list), this, false, 9188, 1).isSupported) {
                        return
                    }
                    AppMethodBeat.i(37542)
                    // Any success resets the shared delay. Entries without a session id are
                    // skipped, and a later entry with the same id replaces an earlier one. Nothing
                    // is sent to the session manager when the map is empty.
                    sessionInfoRetryDelay = 1000
                    val baseInfoMap = mutableMapOf<String, HSessionBaseInfo>()
                    list?.forEach {
                        it?.sessionId?.let { sId ->
                            baseInfoMap[sId] = it.toSessionBaseInfo()
                        }
                    }
                    HLogUtil.logDebug(tag, "updateSessionBaseInfo=${JsonUtil.toJson2(baseInfoMap)}")
                    if (baseInfoMap.isNotEmpty()) {
                        OperationHelper.connectionAdapter?.sessionManager?.updateSessionInfos(
                            baseInfoMap
                        )
                    }
                    AppMethodBeat.o(37542)
                }

            }
        )
        AppMethodBeat.o(37965)
    }

    /**
     * A plain write with no lock; syncHistory does its check-and-set under synchronized(this).
     */
    fun setSyncing(value: Boolean) {
        syncing = value
    }


    /**
     * Gives the history worker thread a fixed name; the single-thread history executor creates its
     * thread through this factory.
     */
    object HistoryThreadFactory : ThreadFactory {
        override fun newThread(r: Runnable): Thread {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(r), this, false, 9190, 0)
            if (result.isSupported) {
                return result.result as Thread
            }
            AppMethodBeat.i(37563)
            val thread = Thread(r, "SessionSyncHistoryThread")
            AppMethodBeat.o(37563)
            return thread
        }
    }


    /**
     * Gives the offline sync worker thread a fixed name, for the single-thread sync executor.
     */
    object SyncThreadFactory : ThreadFactory {
        override fun newThread(r: Runnable?): Thread {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(r), this, false, 9192, 0)
            if (result.isSupported) {
                return result.result as Thread
            }
            AppMethodBeat.i(37633)
            val thread = Thread(r, "SessionSyncThread")
            AppMethodBeat.o(37633)
            return thread
        }

    }

    /**
     * 同步历史会话列表
     */
    fun syncHistory() {
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 9197, 11).isSupported) {
            return
        }
        AppMethodBeat.i(37966)
        // The check and the set happen under one lock, so only one caller can start a history
        // request until syncing is cleared.
        synchronized(this) {
            if (syncing || isStopped) {
                AppMethodBeat.o(37966)
                return
            }
            syncing = true
        }
        // A pending code 2 retry is dropped, because this call replaces it.
        handler.removeMessages(2)
        historyExecutor.execute(object : Runnable {
            override fun run() {
                if (PatchDispatcher.dispatch(emptyArray(), this, false, 9187, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(37485)
                // At most 50 bookmarks go into each request, and each becomes one TimeRange. The
                // bookmarks travel in the request so the result handler can update them. With none
                // pending, syncing is cleared and the loop ends.
                val bookmarks = pendingBookmarks.take(50)
                if (bookmarks.isEmpty()) {
                    setSyncing(false)
                    AppMethodBeat.o(37485)
                    return
                }
                val times: MutableList<TimeRange> = ArrayList()
                bookmarks.forEach {
                    times.add(it.convertTimeRange())
                }
                val request = SyncBatchSessionRequest(times, 50, bookmarks)
                HttpRequest.syncBatchSession(request, historyCallback)
                AppMethodBeat.o(37485)
            }
        })
        AppMethodBeat.o(37966)
    }

    /**
     * 处理历史记录的消息分页返回
     */
    fun handleHistoryPage(request: SyncBatchSessionRequest, result: PageResult<SessionIncr>?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(request, result), this, false, 9197, 12).isSupported) {
            return
        }
        AppMethodBeat.i(37967)
        if (result == null) {
            AppMethodBeat.o(37967)
            return
        }
        // Work runs in a coroutine, so this method returns before the page is stored.
        CoroutinePool.createScope().launch {
            AppMethodBeat.i(37702)
            val allSessionList = result.list?.filterNotNull()
            allSessionList?.let { convertIncrementalSessions(it, request) }
            val bookmarks = request.bookmarks
            if (bookmarks.isNullOrEmpty()) {
                AppMethodBeat.o(37702)
                return@launch
            }
            // On the last page, every bookmark in the request is upserted as it was sent.
            if (result.end == true) {  //更新所有的书签
                HDBHelper.bookMarkDaoControl.upsertBookmarks(*bookmarks.toTypedArray())
                AppMethodBeat.o(37702)
                return@launch
            }
            //如果不是最后一页：
            //【1】、如果某个书签的：beginSyncTime >= 当前的beginSyncTime，则删除该书签
            //【2】、如果某个书签的：endSyncTime > 当前的beginSyncTime，则修改该书签的endSyncTime为当前的beginSyncTime

            //获取最后一条sessionIncr的数据,取sendTime
            val beginSyncTime = result.list?.safeLast()?.msgList?.safeLast()?.sendTime ?: 0L
            // beginSyncTime is the send time of the last message of the last session on this page.
            // Without one, the bookmarks are left as they are.
            if (beginSyncTime <= 0L) {
                AppMethodBeat.o(37702)
                return@launch
            }
            // Worked example with beginSyncTime 300: a bookmark from 350 to 600 is deleted by type
            // 2 and its id; one from 100 to 500 is cut to 100–300 and upserted; one from 50 to 200
            // is left untouched.
            bookmarks.forEach {
                if (it.beginSyncTime >= beginSyncTime) {
                    HDBHelper.bookMarkDaoControl.deleteByTypeAndIds(2, it.bookmarkId)
                } else if (it.endSyncTime > beginSyncTime) {
                    it.endSyncTime = beginSyncTime
                    HDBHelper.bookMarkDaoControl.upsertBookmarks(it)
                }
            }
            AppMethodBeat.o(37702)
        }
        AppMethodBeat.o(37967)
    }

    /**
     * 待同步的书签
     */
    val pendingBookmarks: List<HBookmarkEntity>
        get() {
            val result = PatchDispatcher.dispatch(emptyArray(), this, false, 9197, 13)
            if (result.isSupported) {
                return result.result as List<HBookmarkEntity>
            }
            AppMethodBeat.i(37968)
            // Loaded from the bookmark manager on every read; nothing is cached here.
            val original = sessionCenter.bookMarkManager.loadBookmarks()
            AppMethodBeat.o(37968)
            return original
        }

    /**
     * Duplicates are ignored, so each observer is notified once per change.
     */
    fun addStateObserver(observer: ISessionStateObserver) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(observer), this, false, 9197, 14).isSupported) {
            return
        }
        AppMethodBeat.i(37969)
        synchronized(stateObservers) {
            if (!stateObservers.contains(observer)) stateObservers.add(observer)
        }
        AppMethodBeat.o(37969)
    }

    /**
     * Removing an observer that is not in the list does nothing.
     */
    fun removeStateObserver(observer: ISessionStateObserver) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(observer), this, false, 9197, 15).isSupported) {
            return
        }
        AppMethodBeat.i(37970)
        synchronized(stateObservers) {
            val i = stateObservers.indexOf(observer)
            if (i != -1) {
                stateObservers.removeAt(i)
            }
        }
        AppMethodBeat.o(37970)
    }

    /**
     * The new state is stored even when it equals the current one. Observers are called only when
     * != reports a change, and they run on the caller's thread.
     */
    fun setSyncState(sessionSyncState: SessionSyncState) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(sessionSyncState), this, false, 9197, 16).isSupported) {
            return
        }
        AppMethodBeat.i(37971)
        val changed = currentSessionSyncState.get() != sessionSyncState
        currentSessionSyncState.set(sessionSyncState)
        if (changed) {
            // Observers run while the list lock is held. Adding or removing an observer from
            // inside onStateChange would change the list during iteration.
            synchronized(stateObservers) {
                for (observer in stateObservers) {
                    observer.onStateChange(sessionSyncState)
                }
            }
        }
        AppMethodBeat.o(37971)
    }

    /**
     * Returns the current offline state without a lock; syncOffline uses it to refuse overlapping
     * runs.
     */
    fun getSyncState(): SessionSyncState {
        val result = PatchDispatcher.dispatch(emptyArray(), this, false, 9197, 17)
        if (result.isSupported) {
            return result.result as SessionSyncState
        }
        AppMethodBeat.i(37972)
        val state = currentSessionSyncState.get()
        AppMethodBeat.o(37972)
        return state
    }

    private fun onSyncFinished() {

    }

}
