/*
 * Notice that a user was kicked out of the room. parseData reuses the system message parse, sets
 * the action label and reads whether the operator is a super admin. build assembles the kicked
 * user's name, a system-colored "已被", the operator badges, the clickable operator name and the
 * action label. build depends on parseData having run first.
 */
package com.ixrovio.baselive.im.msg

import android.text.Spanned

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.R
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

/**
 * <p>
 * 踢出房间消息
 */
class CRoomKickOutMessage : CRoomSystemMessage(11302) {

    /**
     * Set only by parseData; false when the key is missing, so no super-admin badge is drawn.
     */
    private var operatorIsSuperAdmin: Boolean = false

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 8206, 0).isSupported) {
            return
        }
        AppMethodBeat.i(11803)
        super.parseData(data)
        // Assigned after super.parseData, so this fixed label wins over any value the base parse
        // set.
        operatorMsg = "踢出房间"
        operatorIsSuperAdmin = data.getBooleanValue("operatorIsSuperAdmin")
        AppMethodBeat.o(11803)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(richFormat), this, false, 8206, 1)
        if (dispatch.isSupported) {
            return dispatch.result as CRoomMessage
        }
        AppMethodBeat.i(11804)
        // Forced to false whatever the argument, so the flat one-line layout is always built.
        this.richFormat = false
        val builder = SpanUtils()
        buildName(builder, "$username ")
        builder.append("已被")
                .setForegroundColor(LiveColorHelper.systemMsgColor)
        builder.appendSpace(ResourceUtil.getDimensionPixelSize(R.dimen.margin_two))

        // Badges are added in a fixed order: super admin, anchor, admin. Each drawable is sized to
        // its minimum width and height, and a null drawable drops both the image and its gap.
        // Example: an operator who is both anchor and admin gets the owner tag and then the admin
        // tag, each followed by a margin_two gap.
        if (operatorIsSuperAdmin) {
            ResourceUtil.getDrawable(R.drawable.base_live_icon_super)?.let {
                it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                builder.appendImage(it, 2)
                builder.appendSpace(ResourceUtil.getDimensionPixelSize(R.dimen.margin_three))
            }
        }
        if (operatorIsAnchor) {
            ResourceUtil.getDrawable(R.drawable.base_live_tag_owner)?.let {
                it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                builder.appendImage(it, 2)
                builder.appendSpace(ResourceUtil.getDimensionPixelSize(R.dimen.margin_two))
            }
        }
        if (operatorIsAdmin) {
            ResourceUtil.getDrawable(R.drawable.base_live_tag_administer)?.let {
                it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                builder.appendImage(it, 2)
                builder.appendSpace(ResourceUtil.getDimensionPixelSize(R.dimen.margin_two))
            }
        }

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the click span from stretching over the text appended
        // after it. Only the operator name opens generateNameClickableSpan(operatorUid).
        builder.append("$operatorName")
                .setForegroundColor(LiveColorHelper.systemMsgColor)
                .setClickSpan(generateNameClickableSpan(operatorUid))
                .setFlag(Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        builder.append(" $operatorMsg")
                .setForegroundColor(LiveColorHelper.systemMsgColor)

        content = builder.create()
        AppMethodBeat.o(11804)
        return this
    }
}
