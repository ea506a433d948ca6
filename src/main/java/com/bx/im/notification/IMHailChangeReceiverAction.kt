/*
 * On "1014" notifications with an IMHailNotification, updates the hail authority of the
 * MessageViewModel given at construction. This happens only when the notification's session
 * matches that view model's session. onCustomNotification delegates to handleReceivedHail.
 */
package com.bx.im.notification

import android.text.TextUtils
import com.bx.baseim.notification.BaseCustomNotificationAction
import com.bx.im.model.IMHailNotification
import com.bx.im.ui.MessageViewModel
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.model.CustomNotification
import com.velvatra.util.base.ConvertUtils

class IMHailChangeReceiverAction constructor(val viewModel: MessageViewModel?) : BaseCustomNotificationAction<IMHailNotification>("1014", IMHailNotification::class.java) {
    override fun onCustomNotification(notification: CustomNotification?, type: String, data: IMHailNotification?) {
        AppMethodBeat.i(48762)
        handleReceivedHail(notification, type, data)
        AppMethodBeat.o(48762)
    }

    /**
     * 接收到打招呼通知的接收方
     */
    fun handleReceivedHail(notification: CustomNotification?, type: String, data: IMHailNotification?) {
        AppMethodBeat.i(48761)
        // 通知接收方，打招呼功能是否可用
        data?.takeIf {
            // 过滤掉非当前会话的通知
            TextUtils.equals(it.sessionId, viewModel?.sessionId2)
        }?.let {
            // The filter above uses TextUtils.equals, which counts two nulls as equal. So a
            // payload with no sessionId passes when sessionId2 is null, and when viewModel itself
            // is null the setAuthority call is skipped anyway.
            viewModel?.setAuthority(ConvertUtils.toInt(it.sessionType))
        }
        AppMethodBeat.o(48761)
    }
}
