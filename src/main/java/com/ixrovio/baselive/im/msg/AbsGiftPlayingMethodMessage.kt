/*
 * Gift playing-method room message that adds a minimum viewer level, an anchor id and a link
 * scheme to the special-effect parsing. needFilter and buildWantIcon both branch on isAnchor,
 * which checks anchorUid against the current user.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.R
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.user.LiveUserManager
import com.mivomex.common.util.SpanUtils

open class AbsGiftPlayingMethodMessage(msgType: Int) : AbsCRoomSpecialMessage(msgType) {
    var minUserLevel: Int? = 0
    var anchorUid: String? = null
    var scheme: String? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        minUserLevel = data.getIntValue("minUserLevel")
        anchorUid = data.getString("anchorUid")
        scheme = data.getString("scheme")
        // When userInfo is present, its uid replaces the one the parent parseData set.
        data.getJSONObject("userInfo")?.let { userInfo ->
            uid = userInfo.getString("uid")
            username = userInfo.getString("username")
        }
    }

    override fun needFilter(): Boolean {
        // The anchor is never filtered, whatever their level.
        if (isAnchor()) return false
        val userLevel = LiveUserManager.getInstance().userInfo.level
        // For example, a viewer at level 3 with minUserLevel 5 has the message filtered, while a
        // viewer at level 5 sees it.
        return userLevel < minUserLevel.intOrZero()
    }

    fun buildWantIcon(spanUtils: SpanUtils) {
        // Only non-anchors get the icon. It goes on a new line as a 74 by 20 image whose link is
        // scheme, or empty when scheme is null.
        if (!isAnchor()) {
            spanUtils.append("\n")
            val wantLink = scheme.orEmpty()
            buildContentImg(
                spanUtils,
                R.drawable.base_live_i_want_icon,
                type,
                wantLink,
                74f,
                20f
            )
        }
    }

    override fun isAnchor(): Boolean {
        return LiveUserManager.getInstance().isCurrentUser(anchorUid)
    }
}
