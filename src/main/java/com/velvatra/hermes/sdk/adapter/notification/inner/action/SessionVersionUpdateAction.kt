/*
 * Handles the 1042 notification by refreshing the current user's session info. It then deletes
 * stored session info for that user's account.
 */
package com.velvatra.hermes.sdk.adapter.notification.inner.action

import com.velvatra.hermes.sdk.adapter.login.LoginManager
import com.velvatra.hermes.sdk.adapter.notification.custom.BaseCustomNotificationAction
import com.velvatra.hermes.sdk.adapter.sessioninfo.LoginUserSessionInfoManager
import com.velvatra.hermes.sdk.adapter.sessioninfo.SessionInfoManager
import com.velvatra.util.log.LogUtil

/**
 * 1042通知
 * 接收服务器下行的1042事件，更新当前用户的sessionInfo
 */
class SessionVersionUpdateAction(type: String): BaseCustomNotificationAction<Any>(type, Any::class.java) {

    /**
     * The payload is typed Any and never read, so only the arrival of the event matters.
     */
    override fun onAction(type: String?, data: Any?) {
        LogUtil.warn(
            TAG,
            "收到1042事件，开始更新当前用户的sessionInfo"
        )
        LoginUserSessionInfoManager.getInstance().refreshSessionInfo()
        // The delete runs only when a user is logged in. It comes after refreshSessionInfo and
        // passes 0 with the account id.
        LoginManager.getInstance().loginUser?.apply {
            SessionInfoManager.requireInstance().deleteSessionInfo(0, this.accId)
        }
    }

    companion object{
        const val TAG = "SessionVersionUpdateAction"
    }
}
