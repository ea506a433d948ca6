/*
 * Reacts to "1102" notifications carrying a ChatRoomAudioOrderInfo by navigating through ARouter
 * to the chatroomSchema the payload holds. onCustomNotification delegates to
 * autoJoinAudioOrderRoom, which does the work.
 */
package com.bx.im.notification

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.baseim.notification.BaseCustomNotificationAction
import com.bx.im.model.ChatRoomAudioOrderInfo
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.model.CustomNotification

/**
 * 语音单自助上麦
 */
class ChatroomAudioOrderAutoJoinAction : BaseCustomNotificationAction<ChatRoomAudioOrderInfo>("1102", ChatRoomAudioOrderInfo::class.java) {
    override fun onCustomNotification(notification: CustomNotification?, type: String?, data: ChatRoomAudioOrderInfo?) {
        AppMethodBeat.i(48731)
        autoJoinAudioOrderRoom(notification, type, data)
        AppMethodBeat.o(48731)
    }

    /**
     * 自助上麦
     */
    fun autoJoinAudioOrderRoom(notification: CustomNotification?, type: String?, data: ChatRoomAudioOrderInfo?) {
        AppMethodBeat.i(48730)
        // A null payload ends here. The AppMethodBeat.o call before the return keeps it paired
        // with the i call on this early exit.
        data ?: let {
            AppMethodBeat.o(48730)
            return
        }
        val joinUrl = data.chatroomSchema
        // chatroomSchema is used as the route path exactly as received.
        ARouter.getInstance().build(joinUrl).navigation()
        AppMethodBeat.o(48730)
    }
}
