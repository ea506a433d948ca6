/*
 * Keeps the current login in one shared instance. Login stores a LoginUser, passes it to
 * DBManager's initControls and calls LoginUserSessionInfoManager's onLogin. It then posts the new
 * user to every registered listener on the main thread. Logout runs the same steps with null and
 * onLogout. Listeners sit in a copy-on-write list, so the posted loop walks a snapshot even if
 * listeners are added while it runs.
 */
package com.velvatra.hermes.sdk.adapter.login

import com.velvatra.hermes.common.logger.HLogUtil
import com.velvatra.hermes.common.thread.MainThread
import com.velvatra.hermes.sdk.adapter.db.DBManager
import com.velvatra.hermes.sdk.adapter.interfaces.ILoginManager
import com.velvatra.hermes.sdk.adapter.interfaces.ILoginStatusChangeListener
import com.velvatra.hermes.sdk.adapter.sessioninfo.LoginUserSessionInfoManager
import java.util.concurrent.CopyOnWriteArrayList

class LoginManager : ILoginManager {

    private val tag: String = "LoginManager"
    private val listeners: CopyOnWriteArrayList<ILoginStatusChangeListener> = CopyOnWriteArrayList()
    /**
     * Written only by login and logout; null means logged out, which is what isLoggedIn checks.
     */
    var loginUser: LoginUser? = null
        private set

    companion object {

        private var instance: LoginManager? = null

        /**
         * Synchronized so concurrent first calls create a single instance; the !! cannot throw
         * because createInstanceIfNeeded assigns before returning.
         */
        @Synchronized
        fun getInstance(): LoginManager {
            return createInstanceIfNeeded()!!
        }

        private fun createInstanceIfNeeded(): LoginManager? {
            if (instance == null) {
                instance = LoginManager()
            }
            return instance
        }

    }

    override fun addLoginStatusListeners(vararg listener: ILoginStatusChangeListener) {
        listeners.addAll(listener)
    }

    override fun login(uid: String, accId: String, accessToken: String) {
        HLogUtil.logDebug(tag, "hermes login , uid:$uid , accId:$accId")
        // The local user is captured by the posted block, so listeners receive this login even if
        // loginUser changes before the block runs.
        val user = LoginUser(uid, accId, accessToken)
        loginUser = user

        // Called before the notification is posted, so listeners run only after initControls has
        // returned.
        DBManager.getInstance().initControls(loginUser)

        LoginUserSessionInfoManager.getInstance().onLogin()

        MainThread.runOnMainThread {
            for (listener in listeners) {
                listener.onLoginStatusChanged(user)
            }
        }
    }

    override fun isLoggedIn(): Boolean {
        return loginUser != null
    }

    override fun logout() {
        HLogUtil.logDebug(tag, "hermes logout")
        loginUser = null

        // Passing null hands DBManager no user after logout.
        DBManager.getInstance().initControls(null)

        LoginUserSessionInfoManager.getInstance().onLogout()

        MainThread.runOnMainThread {
            for (listener in listeners) {
                // Listeners get null here, matching the nullable parameter of
                // ILoginStatusChangeListener.
                listener.onLoginStatusChanged(null)
            }
        }
    }

}
