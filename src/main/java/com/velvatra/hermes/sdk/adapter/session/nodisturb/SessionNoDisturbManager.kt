/*
 * Keeps an in-memory set of session ids marked no-disturb, behind a lazily created singleton.
 * setNoDisturb adds or removes ids, isNoDisturb queries them, null or empty ids are ignored, and a
 * login-status change with a null user clears the set.
 */
package com.velvatra.hermes.sdk.adapter.session.nodisturb

import android.text.TextUtils
import com.velvatra.hermes.sdk.adapter.interfaces.ILoginStatusChangeListener
import com.velvatra.hermes.sdk.adapter.login.LoginUser
import java.util.concurrent.CopyOnWriteArraySet

/**
 *  功能描述: 会话免打扰管理
 */
class SessionNoDisturbManager : ISessionNoDisturbManager, ILoginStatusChangeListener {

    companion object {
        private var instance: SessionNoDisturbManager? = null
            private set(value) {
                field = value
            }

        /**
         * Synchronized so that concurrent first calls create only one instance, since
         * getOrCreateInstance has no lock of its own.
         */
        @Synchronized
        fun requireInstance(): SessionNoDisturbManager {
            getOrCreateInstance()
            return instance!!
        }

        // 懒加载创建单例
        private fun getOrCreateInstance(): SessionNoDisturbManager {
            if (instance == null) {
                instance = SessionNoDisturbManager()
            }
            return instance!!
        }
    }

    /**
     * A copy-on-write set lets reads run alongside writes without locking, and adding an id twice
     * keeps one entry.
     */
    private val sessionIds = CopyOnWriteArraySet<String>()

    fun isNoDisturb(sessionId: String?): Boolean {
        if (TextUtils.isEmpty(sessionId)) return false
        return sessionIds.contains(sessionId)
    }

    fun setNoDisturb(sessionId: String?, isNoDisturb: Boolean) {
        if (TextUtils.isEmpty(sessionId)) return
        if (isNoDisturb) {
            sessionIds.add(sessionId!!)
        } else {
            sessionIds.remove(sessionId)
        }
    }

    override fun onLoginStatusChanged(loginUser: LoginUser?) {
        if (loginUser == null || loginUser == null) {
            sessionIds.clear()
        }
    }
}
