/*
 * Filters recent-contact sessions and relays the IM SDK's session changes to registered listeners.
 * On first access, the init block loads the account ids that are never hidden and reads the
 * channel-based hiding switch. Only after that does it register sessionCallback with the session
 * manager. SDK callbacks are wrapped as Handler messages, so listeners are always notified on the
 * main thread. UI code asks isHiddenSession and isSpecialSession whether to hide a contact.
 */
package com.bx.baseim.recent

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils

import com.bx.baseim.common.IMAccountUtil
import com.velvatra.configservice.ConfigService
import com.velvatra.environment.EnvironmentService
import com.velvatra.hermes.common.consts.SessionTypeEnum
import com.velvatra.hermes.common.entity.ISession
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.hermes.sdk.adapter.interfaces.ISessionCallback
import com.velvatra.hermes.sdk.adapter.session.offline.SessionSyncState
import com.velvatra.util.log.LogUtil

import java.util.HashSet

/**
 * 处理最近联系人过滤
 *
 */
object RecentManager {

    /**
     * Set once by loadHiddenConfig and never reset, so the switch stays fixed for the life of the
     * process.
     */
    private var hiddenConfigOn = false

    /**
     * 需要过滤的联系人id
     */
    private val excludedIds = HashSet<String>()

    /**
     * 会话变更监听
     */
    private val listeners = HashSet<IRecentChangeListener>()

    @JvmStatic
    fun addChangeListener(listener: IRecentChangeListener) {
        listeners.add(listener)
    }

    @JvmStatic
    fun removeChangeListener(listener: IRecentChangeListener) {
        listeners.remove(listener)
    }

    /**
     * Hops every SDK callback onto the main looper; KEY_NEW and KEY_DEL select which notify method
     * runs.
     */
    private val mUIHandler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                KEY_DEL -> notifyDeleted(msg.obj)
                KEY_NEW -> notifyAdded(msg.obj)
            }
        }
    }

    private val sessionCallback = object : ISessionCallback {

        override fun onSessionsChanged(sessions: MutableList<out ISession>) {
            for (session in sessions) {
                if (TextUtils.isEmpty(session.contactId)) {
                    continue
                }
                // Sessions of any type other than P2P or Team are dropped, as are sessions with an
                // empty contactId.
                if (session.sessionType == SessionTypeEnum.P2P || session.sessionType == SessionTypeEnum.Team) {
                    logSession(session, "new")
                    Message.obtain(mUIHandler, KEY_NEW, session).sendToTarget()
                }
            }
        }

        override fun onSessionsDeleted(vararg sessionIds: String) {
            for (sessionId in sessionIds) {
                Message.obtain(mUIHandler, KEY_DEL, sessionId).sendToTarget()
            }
        }

        override fun onSyncStateChanged(sessionSyncState: SessionSyncState) {

        }
    }

    /**
     * The ids and the config must be ready before the callback is registered, since later
     * filtering reads both.
     */
    init {
        excludedIds.addAll(IMAccountUtil.getAccountIds())
        loadHiddenConfig()
        HermesSDK.getSessionManager().addSessionCallbacks(sessionCallback)
    }

    private fun loadHiddenConfig() {
        val config = ConfigService.getInstance().getString("sayHelloHidden", "")
        if (config.isNotEmpty()) {
            // The config value is a '#'-separated list of channels; for example, "a#b" turns the
            // switch on when the current channel is "b". An empty value leaves it off.
            val split = config.split(Regex("#")).toTypedArray()
            val info = EnvironmentService.getInstance()
            val channels = info.getChannel()
            for (chennel in split) {
                if (chennel == channels) {
                    hiddenConfigOn = true
                }
            }
        }
    }

    fun isExcluded(recentContact: ISession?): Boolean {
        // An id from IMAccountUtil is never excluded; any other session is excluded only when it
        // is non-null and its contactSetType is 11001.
        return if (excludedIds.contains(recentContact?.contactId)) {
            false
        } else {
            recentContact != null && recentContact.contactSetType == 11001
        }
    }

    /**
     * 是否命中打招呼过滤开关
     */
    fun isHiddenEnabled(): Boolean {
        return hiddenConfigOn
    }

    /**
     * 是否隐藏
     */
    fun isHiddenSession(recentContact: ISession?): Boolean {
        // Hidden only when both conditions hold, the session being excluded and the channel switch
        // being on.
        if (isExcluded(recentContact)) {
            if (hiddenConfigOn) {
                return true
            }
        }
        return false
    }

    /**
     * 是否是需要隐藏/排除的联系人id
     */
    fun isSpecialSession(sessionId: String): Boolean {
        // Matches only this one fixed id, and only while the channel switch is on.
        if (hiddenConfigOn && TextUtils.equals(sessionId, "110_110000003")) {
            return true
        }
        return false
    }

    private fun notifyDeleted(obj: Any?) {
        // The type check drops any message whose payload is not the expected type instead of
        // failing on a cast.
        if (obj !is String) return
        listeners.forEach {
            it.onContactRemoved(obj)
        }
    }

    private fun notifyAdded(obj: Any?) {
        if (obj !is ISession) return
        listeners.forEach {
            it.onRecentChanged(obj)
        }
    }

    private fun logSession(session: ISession, tag: String?) {
        // The nickname is logged only when fromAccount is non-null; otherwise the log shows null.
        val nickName = session.fromAccount?.let {
            session.fromNick
        }
        LogUtil.d(
            "RecentManager onNext $tag,contactId=${session.contactId},msgId=${session.recentMessageId},nickname=$nickName,fromAccount=${session.fromAccount}," +
                "unreadCount=${session.unreadCount}"
        )
    }
}

/**
 * Message.what codes for the handler; they must stay distinct, or additions and deletions would be
 * dispatched to the same notify method.
 */
const val KEY_NEW = 2
const val KEY_DEL = 3
