/*
 * Turns a room mute event into a chat line: parseData adds the mute fields to what the parent
 * parses from the JSON payload, and build renders the muted user's name, the operator's role
 * badges, the operator's clickable name and the action text into content. build reads operator
 * fields set during parsing, so parseData must run first. When PatchDispatcher reports a call as
 * supported, parseData returns at once and build returns the dispatcher's result in place of its
 * own.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.R
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

open class CRoomMuteMessage(var MSG_ID: Int = 11301) : CRoomSystemMessage(MSG_ID) {
    var operatorIsSuperAdmin: Boolean = false
    var tips: String? = null

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 8209, 0).isSupported) {
            return
        }
        AppMethodBeat.i(11863)
        super.parseData(data)
        // Runs after super.parseData, so this fixed text replaces any value the parent parse left
        // in operatorMsg.
        operatorMsg = "禁言"
        // getBooleanValue yields false for a missing key, so an absent flag means no super-admin
        // badge.
        operatorIsSuperAdmin = data.getBooleanValue("operatorIsSuperAdmin")
        tips = data.getString("tips")
        AppMethodBeat.o(11863)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val proxy = PatchDispatcher.dispatch(arrayOf(java.lang.Boolean.valueOf(richFormat)), this, false, 8209, 1)
        return if (proxy.isSupported) {
            proxy.result as CRoomMessage
        } else {
            AppMethodBeat.i(11865)
            this.richFormat = false
            val spanUtils = SpanUtils()
            buildName(spanUtils, "$username ")
            spanUtils.append("已被").setForegroundColor(LiveColorHelper.systemMsgColor)
            spanUtils.appendSpace(ResourceUtil.getDimen(R.dimen.margin_two))
            // Badges go in a fixed order (super admin, then anchor, then admin), and several can
            // show at once; a drawable that fails to load is skipped along with its trailing
            // space.
            if (operatorIsSuperAdmin) {
                val drawable = ResourceUtil.getDrawable(R.drawable.base_live_icon_super)
                if (drawable != null) {
                    // An image span draws at the drawable's bounds, so they are set here to its
                    // minimum width and height before embedding.
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    spanUtils.appendImage(drawable, 2)
                    spanUtils.appendSpace(ResourceUtil.getDimen(R.dimen.margin_three))
                }
            }
            if (operatorIsAnchor) {
                val drawable2 = ResourceUtil.getDrawable(R.drawable.base_live_tag_owner)
                if (drawable2 != null) {
                    drawable2.setBounds(0, 0, drawable2.minimumWidth, drawable2.minimumHeight)
                    spanUtils.appendImage(drawable2, 2)
                    spanUtils.appendSpace(ResourceUtil.getDimen(R.dimen.margin_two))
                }
            }
            if (operatorIsAdmin) {
                val drawable3 = ResourceUtil.getDrawable(R.drawable.base_live_tag_administer)
                if (drawable3 != null) {
                    drawable3.setBounds(0, 0, drawable3.minimumWidth, drawable3.minimumHeight)
                    spanUtils.appendImage(drawable3, 2)
                    spanUtils.appendSpace(ResourceUtil.getDimen(R.dimen.margin_two))
                }
            }
            // 33 = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            spanUtils.append(operatorName.toString()).setForegroundColor(LiveColorHelper.msgColor)
                .setClickSpan(generateNameClickableSpan(operatorUid)).setFlag(33)
            spanUtils.append(" $operatorMsg").setForegroundColor(LiveColorHelper.systemMsgColor)
            content = spanUtils.create()
            AppMethodBeat.o(11865)
            this
        }
    }
}
