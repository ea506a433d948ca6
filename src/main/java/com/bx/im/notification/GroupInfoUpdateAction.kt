/*
 * On "1103" notifications carrying a GroupInfoUpdateBean, deletes that group's session info
 * through HermesSDK's session info manager. It then posts a NotificationEvent wrapping the bean on
 * the default EventBus.
 */
package com.bx.im.notification

import com.bx.baseim.notification.BaseCustomNotificationAction
import com.bx.im.event.NotificationEvent
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.imservice.model.CustomNotification
import org.greenrobot.eventbus.EventBus

class GroupInfoUpdateAction : BaseCustomNotificationAction<GroupInfoUpdateBean>("1103", GroupInfoUpdateBean::class.java) {
    override fun onCustomNotification(notification: CustomNotification?, type: String?, data: GroupInfoUpdateBean?) {
        AppMethodBeat.i(48751)
        updateGroupInfo(notification, type, data)
        AppMethodBeat.o(48751)
    }

    /**
     * 群信息变更
     */
    fun updateGroupInfo(notification: CustomNotification?, type: String?, data: GroupInfoUpdateBean?) {
        AppMethodBeat.i(48750)
        // Nothing happens unless both the payload and its groupId are non-null. The delete call
        // runs before the post, so subscribers receive the event only after deleteSessionInfo has
        // returned.
        data?.groupId?.let {
            HermesSDK.getSessionInfoManager().deleteSessionInfo(1, it)
            EventBus.getDefault().post(NotificationEvent(data))
        }

        AppMethodBeat.o(48750)
    }
}
