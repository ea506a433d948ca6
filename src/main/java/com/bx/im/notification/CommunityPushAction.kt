/*
 * Handles "1301" notifications carrying a CommunityTeamInfo by passing it to
 * IMCommunityManager.dispatchPush. onCustomNotification only delegates to pushCommunityTeam inside
 * the paired AppMethodBeat calls.
 */
package com.bx.im.notification

import com.bx.baseim.model.community.CommunityTeamInfo
import com.bx.baseim.notification.BaseCustomNotificationAction
import com.bx.im.main.helper.IMCommunityManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.model.CustomNotification

class CommunityPushAction : BaseCustomNotificationAction<CommunityTeamInfo>("1301", CommunityTeamInfo::class.java) {
    override fun onCustomNotification(notification: CustomNotification?, type: String?, data: CommunityTeamInfo?) {
        AppMethodBeat.i(48733)
        pushCommunityTeam(notification, type, data)
        AppMethodBeat.o(48733)
    }

    /**
     * 推送群
     */
    fun pushCommunityTeam(notification: CustomNotification?, type: String?, data: CommunityTeamInfo?) {
        AppMethodBeat.i(48732)
        // A null or empty type, or a null payload, skips dispatch, so a payload without a type
        // string is dropped. The o call keeps the trace pair balanced on this exit.
        if (type.isNullOrEmpty() || data == null) {
            AppMethodBeat.o(48732)
            return
        }
        IMCommunityManager.dispatchPush(data)
        AppMethodBeat.o(48732)
    }
}
