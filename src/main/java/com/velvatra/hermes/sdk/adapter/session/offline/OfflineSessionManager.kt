/*
 * Keeps offline sessions in step with the server, started by channel connects and logins. Each
 * sync marks the state Syncing, loads the last saved sync timestamp on HermesThread, and asks for
 * newer sessions over the long connection when channel 1 is connected, otherwise over HTTP. Both
 * paths report to one callback. Success advances the timestamp and hands the data to
 * OfflineHandler, then marks success. Failure marks fail and retries after 3 seconds with one
 * attempt fewer.
 */
package com.velvatra.hermes.sdk.adapter.session.offline

import android.util.Log
import com.google.gson.reflect.TypeToken
import com.elralix.net.bean.ResponseResult
import com.velvatra.hermes.channel.entity.ChannelState
import com.velvatra.hermes.channel.entity.ChannelStateConnected
import com.velvatra.hermes.channel.entity.ChannelStateLocalError
import com.velvatra.hermes.channel.entity.ChannelStateNetError
import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.impl.ICallback
import com.velvatra.hermes.common.json.JsonUtil
import com.velvatra.hermes.common.logger.HLogUtil
import com.velvatra.hermes.common.thread.HermesThread
import com.velvatra.hermes.common.thread.MainThread
import com.velvatra.hermes.common.utils.DelayHandlerUtil
import com.velvatra.hermes.common.utils.report.IMDataReportManager
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.hermes.sdk.adapter.bookmark.BookMarkManager
import com.velvatra.hermes.sdk.adapter.channel.ChannelManager
import com.velvatra.hermes.sdk.adapter.db.DBManager
import com.velvatra.hermes.sdk.adapter.interfaces.IChannelStatusChangeListener
import com.velvatra.hermes.sdk.adapter.interfaces.ILoginStatusChangeListener
import com.velvatra.hermes.sdk.adapter.login.LoginManager
import com.velvatra.hermes.sdk.adapter.login.LoginUser
import com.velvatra.hermes.sdk.adapter.session.virtual.VirtualSessionManager
import com.velvatra.hermes.sdk.net.HttpManager
import com.velvatra.hermes.channel.repository.model.OfflineSessionSync
import com.velvatra.hermes.channel.repository.model.OfflineSessionSyncRequest
import java.util.concurrent.atomic.AtomicReference

class OfflineSessionManager : IChannelStatusChangeListener, ILoginStatusChangeListener {

    private val logTag = "OfflineSessionManager"

    //上次同步的会话时间戳
    private var lastSyncTimestamp: Long = 0

    /**
     * Only one listener is held, and each setSyncStateListener call replaces it.
     */
    private var syncStateListener: ISessionSyncStateChangeListener? = null

    /**
     * A channel connect starts a sync, and a net or local error fails a running one.
     */
    init {
        ChannelManager.requireInstance().addChannelStatusListener(this)
    }

    //当前同步离线会话的状态
    private val currentSyncState = AtomicReference<SessionSyncState>(SessionStateUnSync())


    fun setSyncStateListener(syncStateChangeListener: ISessionSyncStateChangeListener) {
        syncStateListener = syncStateChangeListener
    }

    /**
     * 连接状态变化
     */
    override fun onChannelStatusChanged(channel: Int, state: ChannelState) {
        when (state) {
            // Three attempts in all: 3 tries once, each failure schedules 2 and then 1, and 0
            // returns at once.
            ChannelStateConnected -> syncOfficeSession(3)
            is ChannelStateNetError, is ChannelStateLocalError -> markSyncFailed("连接状态异常($state)")
        }
    }


    override fun onLoginStatusChanged(loginUser: LoginUser?) {
        if (loginUser != null) {
            // A login starts a sync with the same three-attempt budget as a channel connect.
            syncOfficeSession(3)
        } else {
            //退出登陆时，如果同步未结束，则更改状态为同步失败
            markSyncFailed("退出登陆")
        }
    }

    /**
     * Only a Syncing state moves to SyncFail, so UnSync, success or an earlier failure are left
     * untouched.
     */
    private fun markSyncFailed(log: String) {
        if (getSyncState() is SessionStateSyncing) {
            HLogUtil.logDebug(logTag, "当前状态为SessionStateSyncing，更改为SessionStateSyncFail，原因: $log")
            updateSessionSyncState(SessionStateSyncFail())
        }
    }

    fun getSyncState(): SessionSyncState = currentSyncState.get()

    /**
     * Synchronized so two triggers arriving together cannot both pass the Syncing check; the
     * network work runs later on HermesThread, outside the lock.
     */
    @Synchronized
    private fun syncOfficeSession(retryCount: Int) {

        if (LoginManager.getInstance().loginUser == null) {
            return
        }

        val syncState = getSyncState()
        if (syncState is SessionStateSyncing) {
            HLogUtil.logDebug(logTag, "同步离线会话终止，原因：正在同步中...")
            return
        }

        // A delayed retry arriving with 0 stops here, leaving the SyncFail set by the last
        // failure.
        if (retryCount <= 0) {
            return
        }

        VirtualSessionManager.requireInstance().scheduleSyncConfig()
        updateSessionSyncState(SessionStateSyncing())
        val callback = object : ICallback<OfflineSessionSync> {
            override fun onError(e: HermesException) {
                Log.e("Hermes2-Local-Log","同步离线会话失败 $e")
                HLogUtil.logDebug(logTag, "syncOfficeSession 同步离线会话失败: $e")
                // Set before the retry is scheduled, because the Syncing guard would otherwise
                // reject the retried call.
                updateSessionSyncState(SessionStateSyncFail())
                //3秒后重试，剩余重试次数减一
                DelayHandlerUtil
                        .postDelayed(logTag.hashCode(), 3000) {
                            // Keyed by logTag.hashCode(), and each retry passes one attempt fewer,
                            // for example 3 becomes 2.
                            syncOfficeSession(retryCount - 1)
                        }

                //上传埋点数据
                IMDataReportManager.beginSessionSync()
            }

            override fun onSuccess(data: OfflineSessionSync) {
               Log.e("Hermes2-Local-Log","同步离线会话成功")
                HLogUtil.logDebug(logTag, "syncOfficeSession 同步离线会话 $data")
                // Captured before the update so the end report carries the timestamp the request
                // used, for example 1000 even when the server returns 1500.
                val oldSyncTime = lastSyncTimestamp
                //接口返回时更新时间戳
                updateSessionLastSyncTime(data.syncTimestamp)
                // The state stays Syncing until OfflineHandler calls back, so triggers during
                // processing are rejected.
                OfflineHandler.handleOfflineSessionSync(data) {
                    //将状态更改为同步完成
                    updateSessionSyncState(SessionStateSyncSuccess())
                    //处理完成后开始同步书签中的会话
                    BookMarkManager.syncSessionByBookMarks()

                    val arg = oldSyncTime.toString()
                    IMDataReportManager.endSessionSync(arg)
                }
            }

        }

        HermesThread.post {
            val offlineSessionEntity = DBManager.getInstance().getConfigControl()
            // A missing config gives 0, which is also the value sent in the request.
            lastSyncTimestamp = offlineSessionEntity?.getSessionLastSyncTime() ?: 0

            IMDataReportManager.startSessionSync(lastSyncTimestamp.toString())

            // Any channel 1 state other than Connected falls back to HTTP.
            val connected = ChannelManager.requireInstance().getChannelState(1) is ChannelStateConnected
            if (connected) {
                syncOfficeSessionByMercury(lastSyncTimestamp, callback)
            } else {
                HLogUtil.logDebug(logTag, "长连未建立连接，使用Http同步离线会话")
                Log.e("Hermes2-Local-Log","开始使用Http同步离线会话，时间戳是："+lastSyncTimestamp)
                HttpManager.syncOfficeSession(lastSyncTimestamp, callback)
            }
        }
    }

    private fun syncOfficeSessionByMercury(lastSyncTimestamp: Long, callback: ICallback<OfflineSessionSync>) {
        Log.e("Hermes2-Local-Log","开始使用长连同步离线会话，时间戳是："+lastSyncTimestamp)
        val loginUser = LoginManager.getInstance().loginUser
        if (loginUser == null) {
            return
        }
        val offlineSessionSyncRequest = OfflineSessionSyncRequest(HermesSDK.appId.toString(), loginUser.accId, lastSyncTimestamp)
        HLogUtil.logDebug(logTag, "syncOfficeSession request $offlineSessionSyncRequest")

        val requestJson = JsonUtil.toJson2(offlineSessionSyncRequest)
        // A serialization failure goes through onError, so it uses up a retry like a network
        // failure.
        if (requestJson == null) {
            callback.onError(HermesException("-1", "Request Error"))
            return
        }
        // An empty token is sent when the user or token is gone by now.
        val accessToken = LoginManager.getInstance().loginUser?.accessToken?:""
        ChannelManager.requireInstance().syncSession(requestJson.toByteArray(),accessToken) { success, resByteArray ->
            if (success) {
                // Each failure branch reports code "-1", except a parsed response that fails the
                // check below, which passes the server's own code through.
                if (resByteArray != null && resByteArray.isNotEmpty()) {
                    val responseStr = String(resByteArray)
                    val typeToken = object : TypeToken<ResponseResult<OfflineSessionSync>>() {}
                    val res = JsonUtil.fromJson2(responseStr, typeToken)
                    if (res != null) {
                        // Only code "8000" with non-null data counts as success.
                        if (res.code == "8000" && res.data != null) {
                            callback.onSuccess(res.data!!)
                        } else {
                            callback.onError(HermesException(res.code, "syncOfflineSession response=$responseStr"))
                        }
                    } else {
                        callback.onError(HermesException("-1", "Empty Response"))
                    }
                } else {
                    callback.onError(HermesException("-1", "Response Error"))
                }
            } else {
                callback.onError(HermesException("-1", "Response Error"))
            }
        }
    }

    /**
     * Moves the timestamp forward only. With 1000 stored, 900 or 1000 is ignored, while 1500 is
     * kept in memory at once and saved on HermesThread.
     */
    fun updateSessionLastSyncTime(syncTimestamp: Long) {
        if (syncTimestamp <= lastSyncTimestamp) {
            return
        }
        lastSyncTimestamp = syncTimestamp
        HermesThread.post {
            val configControl = DBManager.getInstance().getConfigControl()
            configControl?.saveSessionLastSyncTime(syncTimestamp)
        }
    }

    /**
     * Always stores the new state, but notifies the listener only when it differs from the old one
     * by SessionSyncState equality.
     */
    fun updateSessionSyncState(sessionSyncState: SessionSyncState) {
        val old = currentSyncState.get()
        currentSyncState.set(sessionSyncState)
        if (old != sessionSyncState) {
            MainThread.runOnMainThread {
                syncStateListener?.onSyncStateChanged(sessionSyncState)
            }
        }
    }
}
