/*
 * Mutable serializable group announcement whose nullable fields are set after construction, for
 * example by toNotifyInfo; isSelfPush compares pushUserUid with the current user.
 */
package com.bx.im.repository.model

import com.bx.repository.UserManager
import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

class GroupAnnouncementNotifyInfo : Serializable {
    var pushUserUid: String? = null
    var avatar: String? = null
    var nickname: String? = null
    var groupId: String? = null
    var announcement: String? = null
    var topTip: BXGroupTipsModel? = null
    var pushTime: String? = null
    fun isSelfPush(): Boolean {
        AppMethodBeat.i(49068)
        val isSelf = UserManager.getInstance().isSameUid(pushUserUid)
        // The result is kept in a local so that the matching exit mark runs before the return.
        AppMethodBeat.o(49068)
        return isSelf
    }
}
