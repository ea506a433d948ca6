/*
 * Models a link-end room message that carries inviter and invitee details, reward and fan counts,
 * duration and outcome, all read from a fastjson JSONObject. parseData runs the base parse first
 * and then copies each key into its field. faceId and gameCode are assigned through setters that
 * consult PatchDispatcher first, so an assignment can be skipped and the old value kept.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sona.data.entity.VideoLinkEndExtData

class AVLinkEndMessage : AbsCRoomMessage(-10003) {

    companion object

    var faceId: String = ""
        set(value) {
            // When isSupported is true, the setter returns before writing, so faceId keeps its
            // previous value, which starts as an empty string.
            val result = PatchDispatcher.dispatch(arrayOf<Any>(value), this, false, 8101, 0)
            if (result.isSupported) {
                return
            }
            AppMethodBeat.i(8159)
            field = value
            AppMethodBeat.o(8159)
        }
    var gameCode: String = ""
        set(value) {
            val result = PatchDispatcher.dispatch(arrayOf<Any>(value), this, false, 8101, 1)
            if (result.isSupported) {
                return
            }
            AppMethodBeat.i(8161)
            field = value
            AppMethodBeat.o(8161)
        }
    var inviterUid: String? = null
    var inviterUsername: String? = null
    var inviterAvatar: String? = null
    var inviteesUsername: String? = null
    var inviteesAvatar: String? = null
    var rewardValue: String? = null
    var rewardMemberCount: String? = null
    var newFansCount: String? = null
    var duration: String? = null
    var result: Boolean? = null
    var reason: String? = null
    var extData: VideoLinkEndExtData? = null
    var inviteesUid: String? = null
    var follow: Boolean? = null
    var inBlacklist: Boolean? = null

    override fun parseData(data: JSONObject) {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 8101, 2)
        if (result.isSupported) {
            return
        }
        AppMethodBeat.i(8166)
        // Base fields are filled before this class reads its own keys.
        super.parseData(data)
        faceId = data.getString("faceId") ?: ""
        inviterUid = data.getString("inviterUid")
        inviterUsername = data.getString("inviterUsername")
        inviterAvatar = data.getString("inviterAvatar")
        inviteesUsername = data.getString("inviteesUsername")
        inviteesAvatar = data.getString("inviteesAvatar")
        rewardValue = data.getString("rewardValue")
        rewardMemberCount = data.getString("rewardMemberCount")
        newFansCount = data.getString("newFansCount")
        duration = data.getString("duration")
        // getBoolean returns null for a missing key, so result, follow and inBlacklist can each
        // stay null, which separates an absent value from false.
        this.result = data.getBoolean("result")
        gameCode = data.getString("gameCode") ?: ""
        // reason is declared nullable, but a missing key gives it an empty string here, while the
        // other nullable strings stay null.
        reason = data.getString("reason") ?: ""
        inviteesUid = data.getString("inviteesUid")
        follow = data.getBoolean("follow")
        inBlacklist = data.getBoolean("inBlacklist")
        AppMethodBeat.o(8166)
    }

    /**
     * Reports true for every instance of this message.
     */
    override fun needFilter(): Boolean = true
}
