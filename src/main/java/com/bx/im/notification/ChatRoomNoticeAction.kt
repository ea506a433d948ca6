/*
 * Handles "1099" notifications carrying an IMTipsModel by passing it to the IMNotifyManager
 * singleton's notifyOrderTips. onCustomNotification only wraps notifyChatTips in the paired
 * AppMethodBeat calls.
 */
package com.bx.im.notification

import com.bx.baseim.notification.BaseCustomNotificationAction
import com.bx.im.floatnotify.IMNotifyManager
import com.bx.im.model.IMTipsModel
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.model.CustomNotification

class ChatRoomNoticeAction : BaseCustomNotificationAction<IMTipsModel>("1099", IMTipsModel::class.java) {
    override fun onCustomNotification(notification: CustomNotification?, type: String?, data: IMTipsModel?) {
        AppMethodBeat.i(48729)
        notifyChatTips(notification, type, data)
        AppMethodBeat.o(48729)
    }

    /**
     * 接到开始派单通知
     */
    fun notifyChatTips(notification: CustomNotification?, type: String?, data: IMTipsModel?) {
        AppMethodBeat.i(48728)
        // The payload goes on unchecked, even when null, and notification and type are not read.
        IMNotifyManager.getInstance().notifyOrderTips(data)
        AppMethodBeat.o(48728)
    }
}
