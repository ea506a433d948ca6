package com.bx.im.notification

import com.bx.baseim.notification.BaseCustomNotificationAction
import com.bx.im.model.IMHailNotification
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.im.authority.AuthorityCenter
import com.velvatra.imservice.model.CustomNotification
import com.velvatra.util.base.ConvertUtils

class IMHailChangeSenderAction : BaseCustomNotificationAction<IMHailNotification>("1013", IMHailNotification::class.java) {
    override fun onCustomNotification(notification: CustomNotification?, type: String, data: IMHailNotification?) {
        AppMethodBeat.i(48764)
        sendHailUpdate(notification, type, data)
        AppMethodBeat.o(48764)
    }

    /**
     * 接到打招呼的通知的发送方
     */
    fun sendHailUpdate(notification: CustomNotification?, type: String, data: IMHailNotification?) {
        AppMethodBeat.i(48763)
        // 如果自己发送的打招呼的话，更新打招呼按钮
        data?.let {
            // Unlike the receiver action, no session filter applies here. Any non-null payload
            // updates that session's authority, with its type converted by ConvertUtils.toInt.
            AuthorityCenter.setSessionType(it.sessionId, ConvertUtils.toInt(it.sessionType))
        }
        AppMethodBeat.o(48763)
    }
}
