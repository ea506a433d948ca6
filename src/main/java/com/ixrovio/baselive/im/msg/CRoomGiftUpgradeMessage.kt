/*
 * Chat-room message announcing that a gift's grade went up. parseData fills the gift and sender
 * fields from a fastjson object, and build turns them into one line: the sender name followed by
 * the gift name. Each setter and method first calls PatchDispatcher.dispatch with this class's
 * group id and its own index. When the returned object reports isSupported, the body is skipped: a
 * setter leaves the old value, and build returns the dispatcher's result instead. parseData must
 * run before build, because build reads username and giftName.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

/**
 * <p>
 * 礼物等级提升
 */
class CRoomGiftUpgradeMessage : AbsCRoomMessage(11420) {

    /**
     * getIntValue gives 0 when newGrade is missing from the payload.
     */
    var newGrade: Int = 0
    var toUid: String = ""
        set(uid) {
            // When the dispatcher reports isSupported, the assignment is skipped and toUid keeps
            // its previous value. The other three setters guard the same way.
            if (PatchDispatcher.dispatch(arrayOf<Any>(uid), this, false, 8199, 0).isSupported) {
                return
            }
            AppMethodBeat.i(11704)
            field = uid
            AppMethodBeat.o(11704)
        }
    var giftId: String = ""
        set(giftId) {
            if (PatchDispatcher.dispatch(arrayOf<Any>(giftId), this, false, 8199, 1).isSupported) {
                return
            }
            AppMethodBeat.i(11706)
            field = giftId
            AppMethodBeat.o(11706)
        }
    var giftImg: String = ""
        set(giftImg) {
            if (PatchDispatcher.dispatch(arrayOf<Any>(giftImg), this, false, 8199, 3).isSupported) {
                return
            }
            AppMethodBeat.i(11712)
            field = giftImg
            AppMethodBeat.o(11712)
        }
    var giftName: String = ""
        set(giftName) {
            if (PatchDispatcher.dispatch(arrayOf<Any>(giftName), this, false, 8199, 2).isSupported) {
                return
            }
            AppMethodBeat.i(11707)
            field = giftName
            AppMethodBeat.o(11707)
        }

    var hasFullGrade: Boolean = false

    /**
     * Ignores the richFormat argument and always sets the flag to false, so this message always
     * renders the flat name-plus-gift line. Example: username "A" and giftName "Rose" give "A: "
     * styled by buildName, then "Rose" in msgColor.
     */
    override fun build(richFormat: Boolean): CRoomMessage {
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(richFormat), this, false, 8199, 4)
        if (dispatch.isSupported) {
            return dispatch.result as CRoomMessage
        }
        AppMethodBeat.i(11714)
        this.richFormat = false
        val builder = SpanUtils()

        buildName(builder, "$username: ")
        builder.append(giftName)
                .setForegroundColor(LiveColorHelper.msgColor)

        content = builder.create()
        AppMethodBeat.o(11714)
        return this
    }

    /**
     * super.parseData runs first, so these keys overwrite whatever the base parse set. The gift
     * strings fall back to "" because their fields are non-null String. getBooleanValue and
     * getIntValue give false and 0 for missing keys.
     */
    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 8199, 5).isSupported) {
            return
        }
        AppMethodBeat.i(11716)
        super.parseData(data)
        uid = data.getString("uid")
        toUid = data.getString("toUid") ?: ""
        giftId = data.getString("giftId") ?: ""
        giftName = data.getString("giftName") ?: ""
        hasFullGrade = data.getBooleanValue("hasFullGrade")
        newGrade = data.getIntValue("newGrade")
        giftImg = data.getString("giftImg") ?: ""
        // The sender name is read from the key userName with a capital N, unlike the username key
        // the like message reads.
        username = data.getString("userName")
        levelIcon = data.getString("levelIcon")
        isAdmin = data.getBooleanValue("isAdmin")
        userMedal = data.getString("userMedal")
        nameColor = data.getString("nameColor")
        activityTag = data.getString("activityTag")
        AppMethodBeat.o(11716)
    }
}
