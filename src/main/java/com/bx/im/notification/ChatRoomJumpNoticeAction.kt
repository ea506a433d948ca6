/*
 * Handles "1100" notifications by turning the payload back into JSON with JsonUtil and posting it
 * on the default EventBus as a CustomDispatchEvent for any subscriber.
 */
package com.bx.im.notification

import com.bx.baseim.notification.BaseCustomNotificationAction
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.model.CustomNotification
import com.velvatra.util.app.CustomDispatchEvent
import com.velvatra.util.base.JsonUtil
import org.greenrobot.eventbus.EventBus

class ChatRoomJumpNoticeAction : BaseCustomNotificationAction<Any>("1100", Any::class.java) {
    override fun onCustomNotification(notification: CustomNotification?, type: String?, data: Any?) {
        AppMethodBeat.i(48727)
        // The payload is not checked, so an event is posted on every call.
        EventBus.getDefault().post(CustomDispatchEvent(JsonUtil.toJson(data)))
        AppMethodBeat.o(48727)
    }
}
