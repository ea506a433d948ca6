/*
 * Routes command "1106" notifications carrying a GroupKickOut payload to the GroupViewModel given
 * at construction, in the same way as the dissolution action.
 */
package com.bx.im.group.notification

import com.bx.baseim.notification.BaseCustomNotificationAction
import com.bx.im.group.GroupViewModel
import com.velvatra.imservice.model.CustomNotification

class GroupKickOutAction(val groupViewModel: GroupViewModel) :
    BaseCustomNotificationAction<GroupKickOut>(COMMAND_GROUP_KICK_OUT, GroupKickOut::class.java) {
    override fun onCustomNotification(message: CustomNotification?, command: String?, `object`: GroupKickOut?) {
        handleKickOut(message = message, command = command, obj = `object`)
    }

    fun handleKickOut(message: CustomNotification?, command: String?, obj: GroupKickOut?) {
        // A null payload is skipped; message and command are passed along but not read here.
        if (null != obj) {
            groupViewModel.onGroupKickOut(obj)
        }
    }

    /**
     * This code is what the base class is constructed with for this action.
     */
    companion object {
        const val COMMAND_GROUP_KICK_OUT: String = "1106"
    }
}
