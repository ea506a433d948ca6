/*
 * Holds the fields of a link-end room message, created with type code -10011, and fills them from
 * a fastjson JSONObject in parseData after the base class has parsed its own part. faceId and
 * gameCode have setters that first call PatchDispatcher and skip the store when it reports
 * isSupported; the other fields are plain properties. Missing string keys leave the nullable
 * fields null, while faceId, gameCode and reason become empty strings.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sona.data.entity.VideoLinkEndExtData

/**
 * 连麦结束消息
 */
class LinkEndMessage : AbsCRoomMessage(-10011) {

    /**
     * Every assignment goes through the dispatch check below, including the one in parseData. When
     * the check reports isSupported, the old value stays.
     */
    var faceId: String = ""
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 8339, 0).isSupported) {
                return
            }
            AppMethodBeat.i(15331)
            field = value
            AppMethodBeat.o(15331)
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

    var gameCode: String = ""
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 8339, 1).isSupported) {
                return
            }
            AppMethodBeat.i(15346)
            field = value
            AppMethodBeat.o(15346)
        }

    var reason: String? = null

    var inviteesUid: String? = null

    var follow: Boolean? = null

    var inBlacklist: Boolean? = null

    /**
     * parseData never sets this field, so it stays null unless something else assigns it.
     */
    var extData: VideoLinkEndExtData? = null

    companion object {}

    override fun needFilter(): Boolean {
        return true
    }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8339, 2).isSupported) {
            return
        }
        AppMethodBeat.i(15347)
        super.parseData(data)
        faceId = data.getString("faceId").orEmpty()
        inviterUid = data.getString("inviterUid") //邀请人UID
        inviterUsername = data.getString("inviterUsername")
        inviterAvatar = data.getString("inviterAvatar")
        inviteesUsername = data.getString("inviteesUsername")
        inviteesAvatar = data.getString("inviteesAvatar")
        rewardValue = data.getString("rewardValue")
        rewardMemberCount = data.getString("rewardMemberCount")
        newFansCount = data.getString("newFansCount")
        duration = data.getString("duration")
        // getBoolean yields null for a missing key, so result, follow and inBlacklist each keep
        // three states: true, false or unknown.
        result = data.getBoolean("result")
        gameCode = data.getString("gameCode").orEmpty()
        // reason is declared nullable, but orEmpty makes it an empty string after parsing when the
        // key is absent.
        reason = data.getString("reason").orEmpty()
        inviteesUid = data.getString("inviteesUid") //接收邀请人UID
        follow = data.getBoolean("follow")
        inBlacklist = data.getBoolean("inBlacklist")
        AppMethodBeat.o(15347)
    }
}
