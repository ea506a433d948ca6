/*
 * Handles notification command "1108": the base class receives the command and the GroupBanned
 * class, and the decoded payload is applied to AuthorityCenter and then posted on the default
 * EventBus.
 */
package com.bx.im.group.notification

import com.bx.baseim.notification.BaseCustomNotificationAction
import com.bx.im.authority.AuthorityCenter
import com.bx.im.event.NotificationEvent
import com.velvatra.imservice.model.CustomNotification
import org.greenrobot.eventbus.EventBus

class GroupBannedAction : BaseCustomNotificationAction<GroupBanned>("1108", GroupBanned::class.java) {
    override fun onCustomNotification(message: CustomNotification?, command: String?, `object`: GroupBanned?) {
        handleBanned(message = message, command = command, obj = `object`)
    }

    fun handleBanned(message: CustomNotification?, command: String?, obj: GroupBanned?) {
        // A null payload is ignored, so neither the authority update nor the event happens;
        // otherwise the update runs before the post.
        obj?.let {
            AuthorityCenter.applyGroupBanned(it)
            EventBus.getDefault().post(NotificationEvent(it))
        }
    }

}
