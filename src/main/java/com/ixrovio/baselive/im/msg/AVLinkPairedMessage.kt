/*
 * Models a paired-link room message that describes both sides of a link: the inviter and invitee
 * identities, the other live id and room, a mode type, a word and a follow flag. parseData copies
 * each JSON key into its field in one pass. faceId, sonaRoomId and gameCode are assigned through
 * setters that consult PatchDispatcher first, each with its own index, and skip the write when the
 * result is supported.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sona.data.entity.LinkContentData

class AVLinkPairedMessage : AbsCRoomMessage(-10002) {

    companion object

    var faceId: String = ""
        set(value) {
            // A supported result returns early, so faceId keeps its previous value.
            val result = PatchDispatcher.dispatch(arrayOf<Any>(value), this, false, 8107, 0)
            if (result.isSupported) {
                return
            }
            AppMethodBeat.i(8266)
            field = value
            AppMethodBeat.o(8266)
        }
    var sonaRoomId: String = ""
        set(value) {
            // As with faceId, a supported dispatch leaves sonaRoomId unchanged. That can be an
            // empty string if no earlier write succeeded.
            val result = PatchDispatcher.dispatch(arrayOf<Any>(value), this, false, 8107, 1)
            if (result.isSupported) {
                return
            }
            AppMethodBeat.i(8267)
            field = value
            AppMethodBeat.o(8267)
        }
    var gameCode: String = ""
        set(value) {
            // Here too, a supported dispatch leaves gameCode at its previous value.
            val result = PatchDispatcher.dispatch(arrayOf<Any>(value), this, false, 8107, 2)
            if (result.isSupported) {
                return
            }
            AppMethodBeat.i(8268)
            field = value
            AppMethodBeat.o(8268)
        }
    /**
     * modeType and isFollowOther are non-null, and parseData fills them from getIntValue and
     * getBooleanValue.
     */
    var modeType: Int = 0
    var inviterUid: String? = null
    var inviterUsername: String? = null
    var inviterAvatar: String? = null
    var inviteesUid: String? = null
    var inviteesUsername: String? = null
    var inviteesAvatar: String? = null
    var otherLiveId: String? = null
    var otherLiveRoomId: String? = null
    var word: String? = null
    var isFollowOther: Boolean = false

    var sonaMessageData: LinkContentData? = null

    override fun parseData(data: JSONObject) {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 8107, 3)
        if (result.isSupported) {
            return
        }
        AppMethodBeat.i(8271)
        // faceId, sonaRoomId and gameCode become an empty string when absent; the other string
        // fields stay null.
        faceId = data.getString("faceId") ?: ""
        sonaRoomId = data.getString("sonaRoomId") ?: ""
        // A missing modeType key gives 0, the same as the declared default.
        modeType = data.getIntValue("modeType")
        inviterUid = data.getString("inviterUid")
        inviterUsername = data.getString("inviterUsername")
        inviterAvatar = data.getString("inviterAvatar")
        inviteesUid = data.getString("inviteesUid")
        inviteesUsername = data.getString("inviteesUsername")
        inviteesAvatar = data.getString("inviteesAvatar")
        otherLiveId = data.getString("otherLiveId")
        otherLiveRoomId = data.getString("otherLiveRoomId")
        gameCode = data.getString("gameCode") ?: ""
        word = data.getString("word")
        // A missing isFollowOther key gives false, so the flag is never null.
        isFollowOther = data.getBooleanValue("isFollowOther")
        AppMethodBeat.o(8271)
    }

    /**
     * Reports true for every instance of this message.
     */
    override fun needFilter(): Boolean = true
}
