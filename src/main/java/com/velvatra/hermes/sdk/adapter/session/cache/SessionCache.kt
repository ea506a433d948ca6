/*
 * Provides the ICache view of HMSession on top of the SessionControl obtained from DBManager. get
 * assembles an HMSession from the stored entity, the last message from MessageManager and cached
 * session info. put writes the entity and updates the no-disturb cache, and remove marks sessions
 * deleted and resets their no-disturb flag. Both get and put clamp a negative unread count to 0.
 */
package com.velvatra.hermes.sdk.adapter.session.cache

import android.text.TextUtils

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.entity.HMSession
import com.velvatra.hermes.common.entity.HMSessionInfo
import com.velvatra.hermes.common.logger.HLogUtil
import com.velvatra.hermes.db.control.SessionControl
import com.velvatra.hermes.db.entity.HSessionInfoEntity
import com.velvatra.hermes.sdk.adapter.cache.ICache
import com.velvatra.hermes.sdk.adapter.db.DBManager
import com.velvatra.hermes.sdk.adapter.message.MessageManager
import com.velvatra.hermes.sdk.adapter.session.nodisturb.SessionNoDisturbManager
import com.velvatra.hermes.sdk.adapter.sessioninfo.SessionInfoManager
import com.velvatra.util.log.LogUtil

/**
 * 会话缓存（SDK 层）
 */
class SessionCache : ICache<HMSession> {
    /**
     * 获取业务层控制器 SessionControl
     *
     * @return SessionControl
     */
    fun getSessionControl(): SessionControl? {
        AppMethodBeat.i(29793)
        // This control may be null; every caller uses a safe call, so without it get returns null
        // and put and remove skip the database step.
        val control = DBManager.getInstance().getSessionControl()
        AppMethodBeat.o(29793)
        return control
    }

    override fun get(sessionId: String): HMSession? {
        AppMethodBeat.i(29777)
        // An empty id returns null without a database lookup; the trace exit is repeated here so
        // every entry call has a matching exit.
        if (TextUtils.isEmpty(sessionId)) {
            AppMethodBeat.o(29777)
            return null
        }
        var session: HMSession? = null
        getSessionControl()?.getSession(sessionId)?.let { entity ->
            val message = MessageManager.getInstance().findMessage(entity.lastMsgId)
            val sessionInfo = SessionInfoManager.requireInstance().getCachedSessionInfo(entity.sessionId)
                    ?: HMSessionInfo(HSessionInfoEntity(sessionId))
            // Without cached info, a fresh HSessionInfoEntity holding only the sessionId is used,
            // so the returned session always has info.
            session = HMSession(entity, sessionInfo, message)

            session?.apply {
                // The clamp changes only the returned object and is not written back, so an unread
                // count of -3 is returned as 0.
                if (unreadCount < 0) {
                    HLogUtil.logDebug("SessionCache", "get== unreadCount < 0, sessionId:$sessionId, start to fix")
                    this.session.unreadCount = 0
                }
            }
        } ?: run {
            LogUtil.i("selectSession is null , $sessionId")
        }
        AppMethodBeat.o(29777)
        return session
    }

    override fun put(sessionId: String, t: HMSession) {
        AppMethodBeat.i(29770)
        t.apply {
            if (unreadCount < 0) {
                HLogUtil.logDebug("SessionCache", "put== unreadCount < 0, sessionId:$sessionId, start to fix")
                this.session.unreadCount = 0
            }
        }
        // The entity is clamped before insertReplace, so a negative unread count is never stored
        // through put.
        getSessionControl()?.insertReplace(t.session)
        // 更新免打扰缓存
        SessionNoDisturbManager.requireInstance().setNoDisturb(sessionId, t.isNoDisturb)
        AppMethodBeat.o(29770)
    }

    override fun remove(vararg sessionIds: String) {
        AppMethodBeat.i(29785)
        getSessionControl()?.markSessionsDeleted(*sessionIds)

        // 更新免打扰缓存
        kotlin.runCatching {
            // All ids share one runCatching, so an exception is only logged and skips the ids
            // after the failing one.
            sessionIds.run {
                forEach {
                    SessionNoDisturbManager.requireInstance().setNoDisturb(it, false)
                }
            }
        }.onFailure {
            HLogUtil.logDebug("SessionCache", "removes exception: $it")
        }

        AppMethodBeat.o(29785)
    }

    /**
     * Intentionally empty: nothing in the database or the no-disturb cache is cleared.
     */
    override fun clear() {
    }

    companion object {

    }
}
