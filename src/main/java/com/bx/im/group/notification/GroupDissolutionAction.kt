/*
 * Routes command "1105" notifications carrying a GroupDissolution payload to the GroupViewModel
 * supplied at construction, which reacts to the dissolution; the base class receives the command
 * code and the payload class.
 */
package com.bx.im.group.notification

import com.bx.baseim.notification.BaseCustomNotificationAction
import com.bx.im.group.GroupViewModel
import com.velvatra.imservice.model.CustomNotification

class GroupDissolutionAction(val groupViewModel: GroupViewModel) :
    BaseCustomNotificationAction<GroupDissolution>(COMMAND_GROUP_DISSOLUTION, GroupDissolution::class.java) {
    override fun onCustomNotification(message: CustomNotification?, command: String?, `object`: GroupDissolution?) {
        handleDissolution(message = message, command = command, obj = `object`)
    }

    fun handleDissolution(message: CustomNotification?, command: String?, obj: GroupDissolution?) {
        // A null payload is dropped without calling the view model; message and command are not
        // used.
        if (null != obj) {
            groupViewModel.onGroupDissolved(obj)
        }
    }

    companion object {
        const val COMMAND_GROUP_DISSOLUTION: String = "1105"
    }
}
