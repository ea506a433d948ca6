/*
 * Loads the aggregated-session config over HTTP and pushes it to the no-disturb center, the config
 * factory, stored session rows and the session manager. The requesting and configLoaded flags keep
 * a load from overlapping or repeating. A failed load is retried through a main-looper handler
 * after a delay that doubles each time. release clears the flags and cached list, drops pending
 * retries and marks the center released so late responses are ignored.
 */
package com.velvatra.hermes.adapter.session

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.velvatra.hermes.adapter.entity.HMSession
import com.velvatra.hermes.adapter.manager.SessionManager
import com.velvatra.hermes.channel.http.HttpRequest
import com.velvatra.hermes.channel.repository.model.Callback
import com.velvatra.hermes.sdk.net.entity.SessionBaseInfo
import com.velvatra.hermes.sdk.net.entity.SessionConfigInfo
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.db.entity.HSessionBaseInfo
import com.velvatra.hermes.db.entity.HSessionEntity
import com.velvatra.hermes.sdk.services.utils.OperationHelper
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

/**
 * 聚合会话管理中心
 */
class VirtualSessionCenter constructor(val sessionCenter: SessionCenter) {

    /**
     * Set before the request and cleared by either callback, so fetchSessionConfig won't start a
     * second request meanwhile.
     */
    @Volatile
    var requesting = false

    @Volatile
    var configLoaded = false

    /**
     * Read by the HTTP callbacks to drop responses after release; start sets it back to false.
     */
    private var released = false

    private var sessionList: List<SessionBaseInfo>? = null

    val isReleased: Boolean
        get() = released

    companion object {

        /**
         * Holds the center only weakly, so a queued retry does not keep it alive; message 1 calls
         * start again.
         */
        class WeakHandler(private val centerRef: WeakReference<VirtualSessionCenter>) :
            Handler(Looper.getMainLooper()) {

            override fun handleMessage(msg: Message) {
                centerRef.get()?.let { center ->
                    if (msg.what == 1) {
                        center.start()
                    }
                }
            }
        }
    }

    val handler = WeakHandler(WeakReference(this))

    /**
     * Doubled before each retry, so waits run 2000, 4000, 8000 ms and so on; only release resets
     * it to 1000.
     */
    var retryDelay = 1000L

    fun start() {
        released = false
        fetchSessionConfig()
    }

    private fun fetchSessionConfig() {
        if (requesting || configLoaded) {
            return
        }
        requesting = true
        HttpRequest.getVirtualCollectionConfig(Any(), object : Callback<Any, SessionConfigInfo> {
            override fun onSuccess(request: Any, response: SessionConfigInfo) {
                if (isReleased) {
                    return
                }
                requesting = false
                configLoaded = true
                // Drops any queued retry now that the config is loaded.
                handler.removeMessages(1)
                updateSessionList(response.configList)
            }

            override fun onError(request: Any, error: Throwable?) {
                if (isReleased) {
                    return
                }
                requesting = false
                retryDelay *= 2L
                handler.sendEmptyMessageDelayed(1, retryDelay)
            }
        })
    }

    fun onDeleteSessions(sessionIdList: List<String>) {

    }

    fun release() {
        released = true
        handler.removeCallbacksAndMessages(null)
        retryDelay = 1000L
        requesting = false
        configLoaded = false
        sessionList = null
    }

    /**
     * 聚合会话配置缓存
     */
    fun updateSessionList(sessionInfos: List<SessionBaseInfo>?) {
        // A null or empty list returns early and keeps the previous cache and stored rows.
        if (sessionInfos.isNullOrEmpty()) {
            return
        }
        sessionList = sessionInfos
        this.sessionCenter.noDisturbCenter.syncSessionInfos(sessionInfos)
        OperationHelper.sessionConfigInfoFactory?.updateConfigList(sessionInfos)
        // Only sessions already stored locally are rebuilt, since buildSessionEntity returns null
        // for unknown ids.
        CoroutinePool.createScope().launch {
            val list = arrayListOf<HSessionEntity>()
            sessionInfos.forEach {
                val sessionId = it.sessionId
                if (!sessionId.isNullOrEmpty()) {
                    buildSessionEntity(sessionId, it)?.let { info ->
                        list.add(info)
                    }
                }
            }
            if (list.isEmpty()) {
                return@launch
            }
            // Rebuilt rows go to the sync center, when present, before being written back; each is
            // then announced.
            this@VirtualSessionCenter.sessionCenter.sessionSyncCenter?.requestSessionBaseInfo(list)
            HDBHelper.sessionControl.insertAll(list)
            val sessionManager = OperationHelper.connectionAdapter?.sessionManager
            if (sessionManager is SessionManager) {
                list.forEach {
                    (sessionManager).notifySessionUpdated(HMSession(it))
                }
            }
        }
    }

    fun getSessionInfoBySetType(setType: Int): SessionBaseInfo? {
        // Before any list is cached, lookup falls back to the config factory; once cached, a
        // missing set type gives null without asking the factory.
        val sessionList = this.sessionList ?: return OperationHelper.sessionConfigInfoFactory?.getConfigBySetType(setType)
        for (it in sessionList) {
            if (it.setType == setType) {
                return it
            }
        }
        return null
    }

    /**
     * 构建虚拟会话信息
     */
    private fun buildSessionEntity(
        sessionId: String,
        info: SessionBaseInfo
    ): HSessionEntity? {
        // Mutates the stored row in place: any non-zero noDisturb counts as muted, but only top
        // equal to 1 pins; the row is not saved here.
        val entity = HDBHelper.sessionControl.findByChannel(sessionId)
        return entity?.apply {
            val baseInfo = HSessionBaseInfo()
            baseInfo.avatar = info.avatar
            baseInfo.name = info.nickname
            imSessionInfo = baseInfo
            isNoDisturb = info.noDisturb != 0
            isTop = info.top == 1
        }
    }

}
