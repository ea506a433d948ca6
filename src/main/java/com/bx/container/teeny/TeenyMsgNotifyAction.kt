/*
 * Handles custom notifications of type "1127" that carry a TeenyAgeState and passes their data to
 * TeenyUtils, so the stored teeny state follows the server.
 */
package com.bx.container.teeny

import com.bx.basecontainer.utils.TeenyUtils
import com.bx.baseim.notification.BaseCustomNotificationAction
import com.bx.repository.model.userinfo.TeenyAgeState
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.model.CustomNotification

class TeenyMsgNotifyAction : BaseCustomNotificationAction<TeenyAgeState>("1127", TeenyAgeState::class.java) {

    override fun onCustomNotification(notification: CustomNotification?, type: String?, data: TeenyAgeState?) {
        AppMethodBeat.i(27346)
        handleTeenyState(notification, type, data)
        AppMethodBeat.o(27346)
    }

    /**
     * A null payload is ignored. A non-null one is applied with true as the second argument.
     */
    fun handleTeenyState(notification: CustomNotification?, type: String?, data: TeenyAgeState?) {
        AppMethodBeat.i(27344)
        data?.let {
            TeenyUtils.updateTeenyState(it, true)
        }
        AppMethodBeat.o(27344)
    }

}
