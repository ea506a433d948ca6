/*
 * Reads anchor identity, avatar, content and a follow-up URL from a room message payload, and asks
 * for the message to be filtered.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class ChampionNoticeMessage : AbsCRoomMessage(11486) {
    var anchorUid: String = ""
    var anchorName: String = ""
    var anchorAvatar: String = ""
    var anchorContent: String = ""
    var nextUrl: String = ""

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        // The elvis fallbacks keep every field non-null, so a missing key stores an empty string.
        anchorUid = data.getString("anchorUid") ?: ""
        anchorName = data.getString("anchorName") ?: ""
        anchorAvatar = data.getString("anchorAvatar") ?: ""
        anchorContent = data.getString("anchorContent") ?: ""
        nextUrl = data.getString("nextUrl") ?: ""
    }

    override fun needFilter(): Boolean {
        return true
    }
}
