/*
 * Keeps a cache from virtual-session set types to session ids, and fetches the virtual collection
 * config from the server until one fetch succeeds. scheduleSyncConfig moves work off the main
 * thread, and requestConfig uses the syncing and configSynced flags so that only one request runs.
 * On failure the retry delay doubles and message 1 is posted to a main-looper WeakHandler, which
 * calls scheduleSyncConfig again. On success saveConfigList fills the cache, stores session info
 * through DBManager and inserts rebuilt HMSession objects into SessionManager. Login changes call
 * resume or stop, and stop clears pending retries and resets the flags so that a later schedule
 * fetches again.
 */
package com.velvatra.hermes.sdk.adapter.session.virtual

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.isMainThread
import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.entity.HMMessage
import com.velvatra.hermes.common.entity.HMSession
import com.velvatra.hermes.common.entity.HMSessionInfo
import com.velvatra.hermes.common.impl.ICallback
import com.velvatra.hermes.common.logger.HLogUtil
import com.velvatra.hermes.common.thread.HermesThread
import com.velvatra.hermes.db.control.SessionControl
import com.velvatra.hermes.db.entity.HSessionEntity
import com.velvatra.hermes.sdk.adapter.db.DBManager
import com.velvatra.hermes.sdk.adapter.interfaces.ILoginStatusChangeListener
import com.velvatra.hermes.sdk.adapter.login.LoginUser
import com.velvatra.hermes.sdk.adapter.message.MessageManager
import com.velvatra.hermes.sdk.adapter.session.SessionManager
import com.velvatra.hermes.sdk.adapter.session.convert.convertSessionEntity
import com.velvatra.hermes.sdk.adapter.session.convert.convertSessionInfo
import com.velvatra.hermes.sdk.net.HttpManager
import com.velvatra.hermes.sdk.net.entity.SessionBaseInfo
import com.velvatra.hermes.sdk.net.entity.SessionConfigInfo
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * 虚拟会话管理类，负责本地缓存虚拟会话配置集
 */
internal class VirtualSessionManager : ILoginStatusChangeListener {

    private val TAG: String = "VirtualSessionManager"

    companion object {

        /**
         * Starting retry delay in milliseconds, restored by stop.
         */
        private const val NORMAL_RETRY_DELAY = 1000L

        private fun getOrCreateInstance(): VirtualSessionManager? {
            AppMethodBeat.i(30103)
            if (instance == null) {
                instance = VirtualSessionManager()
            }
            val result = instance
            AppMethodBeat.o(30103)
            return result
        }

        @Synchronized
        fun requireInstance(): VirtualSessionManager {
            AppMethodBeat.i(30106)
            val created: VirtualSessionManager? = getOrCreateInstance()
            if (created == null) throw NullPointerException()
            val manager: VirtualSessionManager = created
            AppMethodBeat.o(30106)
            return manager
        }

        private var instance: VirtualSessionManager? = null

        /**
         * Main-looper handler that holds the manager weakly, so a queued retry does not keep the
         * manager reachable. If the manager has been collected, the message is dropped.
         */
        class WeakHandler(reference: WeakReference<VirtualSessionManager>) : Handler(Looper.getMainLooper()) {
            private val managerRef: WeakReference<VirtualSessionManager> = reference

            override fun handleMessage(msg: Message) {
                AppMethodBeat.i(30099)
                val manager: VirtualSessionManager? = managerRef.get()
                if (manager == null) {
                    AppMethodBeat.o(30099)
                    return
                } else {
                    when (msg.what) {
                        // What 1 is the retry message: onError posts it, and onSuccess and stop
                        // remove it.
                        1 -> {
                            manager.scheduleSyncConfig()
                        }
                    }
                    AppMethodBeat.o(30099)
                    return
                }
            }
        }
    }

    /**
     * Filled by saveConfigList from server config and lazily by getSessionId from the database.
     */
    private val cacheMap = ConcurrentHashMap<Int, String>() //缓存表

    val handler: Companion.WeakHandler = Companion.WeakHandler(WeakReference(this))

    /**
     * True while a config request is in flight. requestConfig sets it and the callbacks clear it.
     */
    @Volatile
    private var syncing = false

    /**
     * Once true after a successful fetch, requestConfig does nothing until stop resets it.
     */
    @Volatile
    private var configSynced = false

    /**
     * Doubled on every failure and put back to 1000 only by stop or setRetryDelay.
     */
    private var retryDelay = NORMAL_RETRY_DELAY

    /**
     * Checked in both HTTP callbacks, so a response that arrives after logout changes no state and
     * schedules no retry.
     */
    private var stopped = false

    fun scheduleSyncConfig() {
        AppMethodBeat.i(30149)
        // WeakHandler runs on the main looper, so retries always take this path onto HermesThread.
        // Calls from other threads request directly.
        if (isMainThread()) {
            HermesThread.post {
                AppMethodBeat.i(30125)
                syncConfigNow()
                AppMethodBeat.o(30125)
            }
        } else {
            requestConfig()
        }
        AppMethodBeat.o(30149)
    }

    private fun syncConfigNow() {
        AppMethodBeat.i(30128)
        requestConfig()
        AppMethodBeat.o(30128)
    }

    /**
     * 恢复同步
     */
    fun resume() {
        // Only clears the flag. Syncing starts again only when scheduleSyncConfig is called.
        stopped = false
    }

    /**
     * 关闭虚拟会话同步，同时重置Flag
     */
    fun stop() {
        AppMethodBeat.i(30167)
        stopped = true
        // A null token removes every pending message, including queued retries.
        handler.removeCallbacksAndMessages(null)
        retryDelay = NORMAL_RETRY_DELAY
        syncing = false
        configSynced = false
        AppMethodBeat.o(30167)
    }

    fun isStopped(): Boolean = stopped

    override fun onLoginStatusChanged(loginUser: LoginUser?) {
        AppMethodBeat.i(30162)
        if (loginUser != null) {
            resume()
        } else {
            stop()
        }
        AppMethodBeat.o(30162)
    }

    fun setSyncing(syncing: Boolean) {
        this.syncing = syncing
    }

    fun setConfigSynced(configSynced: Boolean) {
        this.configSynced = configSynced
    }

    fun setRetryDelay(retryDelay: Long) {
        this.retryDelay = retryDelay
    }

    fun getRetryDelay(): Long = retryDelay

    /**
     * For setType above 0, returns the cached id or falls back to the first database session of
     * that set type and caches it. For example, with setType 3 uncached and a stored session for
     * set 3, its id is cached and returned. It returns an empty string for setType 0 or below, or
     * when nothing is found.
     */
    fun getSessionId(setType: Int): String {
        AppMethodBeat.i(30159)
        if (setType > 0) {
            var sessionId: String? = cacheMap[setType]
            if (sessionId == null) {
                sessionId = ""
            }
            // An empty cached id counts as a miss, so the database is queried again.
            if (TextUtils.isEmpty(sessionId)) {
                sessionId = DBManager.getInstance().getSessionControl()?.getFirstSessionBySetType(setType)?.sessionId
                sessionId?.let {
                    cacheMap[setType] = it
                }
            }
            var result = sessionId ?: ""
            AppMethodBeat.o(30159)
            return result
        } else {
            AppMethodBeat.o(30159)
            return ""
        }
    }

    private fun saveConfigList(configList: List<SessionBaseInfo>) {
        AppMethodBeat.i(30156)
        Log.e("Hermes2-Local-Log", "开始处理虚拟配置数据")
        for (it in configList)
        {
            val set = it.setType
            it.sessionId?.let { id -> cacheMap[set] = id }
            //会话基本信息缓存
            val itSessionInfo = it.convertSessionInfo()
            DBManager.getInstance().getSessionInfoControl()?.insertReplace(itSessionInfo)
            val sessionControl: SessionControl? = DBManager.getInstance().getSessionControl()
            var latestSession: HSessionEntity? = sessionControl?.getLatestSession(set)
            // Entries with no stored session only update the cache and session info. No HMSession
            // is built for them.
            if (latestSession == null) {
                continue
            }
            try {
                // Uses 0 when the session control is absent, and Math.max keeps the count from
                // going below 0.
                val unreadCount: Int = DBManager.getInstance().getSessionControl()?.getUnreadCount(set) ?: 0
                val newLatestSession = it.convertSessionEntity(
                    latestSession,
                    Math.max(0, unreadCount)
                )
                val sessionInfo = HMSessionInfo(itSessionInfo)
                val message: HMMessage? = MessageManager.getInstance().findMessage(newLatestSession.lastMsgId)
                if (message != null) {
                    // A message without a sender is given the virtual session's info as its
                    // sender.
                    if (message.sender == null) {
                        message.sender = sessionInfo
                    }
                }
                val session = HMSession(newLatestSession, sessionInfo, message)
                //设置虚拟配置列表数据
                SessionManager.getInstance().insertSession(session)
            } catch (ignored: Throwable) {}

        }
        AppMethodBeat.o(30156)
    }

    private fun requestConfig() {
        AppMethodBeat.i(30152)
        // Returns early while a request is in flight or after success, so repeated schedules do
        // not send duplicate requests.
        if (syncing || configSynced) {
            AppMethodBeat.o(30152)
            return
        } else {
            syncing = true
            HttpManager.getVirtualCollectionConfig(object : ICallback<SessionConfigInfo?> {
                override fun onError(e: HermesException) {
                    AppMethodBeat.i(30119)
                    HLogUtil.logDebug(TAG, "syncVirtualCollectionConfig onFailure $e")
                    if (isStopped()) {
                        AppMethodBeat.o(30119)
                        return
                    }
                    syncing = false
                    // Worked delays: with the default 1000, the first failure retries after 2000
                    // ms and the second after 4000 ms.
                    retryDelay *= 2
                    configSynced = false
                    handler.sendEmptyMessageDelayed(1, retryDelay)
                    AppMethodBeat.o(30119)
                }

                override fun onSuccess(result: SessionConfigInfo?) {
                    AppMethodBeat.i(30117)
                    val sessionConfigInfo: SessionConfigInfo? = result
                    if (isStopped()) {
                        AppMethodBeat.o(30117)
                        return
                    }
                    syncing = false
                    configSynced = true
                    // Cancels any retry still queued from an earlier failure.
                    handler.removeMessages(1)
                    // A null result or list still marks the config as synced, so no further fetch
                    // happens until stop.
                    sessionConfigInfo?.configList?.let {
                        saveConfigList(it)
                    }
                    AppMethodBeat.o(30117)
                }

            })
            AppMethodBeat.o(30152)
            return
        }
    }

}
