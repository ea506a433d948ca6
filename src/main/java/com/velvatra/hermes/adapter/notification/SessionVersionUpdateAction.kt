/*
 * Handles the notification type given to its superclass by releasing the session info center of
 * the current account's SessionCenter.
 */
package com.velvatra.hermes.adapter.notification

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.auth.UserManager
import com.velvatra.hermes.adapter.session.SessionCenter
import com.velvatra.hermes.logger.HLogUtil

/**
 * Description: 会话版本更新事件
 */
class SessionVersionUpdateAction : NotificationAction<Any>("1042") {
    /**
     * onAction reads nothing from its payload, so the body is typed as Any.
     */
    override fun getDataClass(): Class<Any> = Any::class.java
    override fun onAction(data: Any) {
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 9149, 0)
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(35160);
        HLogUtil.logDebug(getTag(), "onAction:1042 会话版本更新事件")
        // The account id is read when the event arrives, so the release targets whichever account
        // UserManager reports at that moment.
        SessionCenter.getSessionCenter(UserManager.getAccountId()).sessionInfoCenter.release()
        AppMethodBeat.o(35160);
    }
}
