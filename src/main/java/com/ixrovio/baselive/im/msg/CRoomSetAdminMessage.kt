/*
 * Builds the chat line for a user being made admin (type 11206) on top of CRoomSystemMessage.
 * parseData sets the action text after the parent parse, and needFilter depends on isAdmin. build
 * assembles the name, fixed text, an owner tag icon, the clickable operator name and the action
 * text into content.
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

class CRoomSetAdminMessage : CRoomSystemMessage(11206) {
    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 8227, 0).isSupported) {
            return
        }
        AppMethodBeat.i(12223)
        super.parseData(data)
        // Set after super.parseData, so this fixed text overrides any value the parent parsed.
        operatorMsg = "设为管理员"
        AppMethodBeat.o(12223)
    }

    override fun needFilter(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 8227, 1)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(12225)
        val result = !isAdmin
        AppMethodBeat.o(12225)
        return result
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(richFormat), this, false, 8227, 2)
        if (patchResult.isSupported) {
            return patchResult.result as CRoomMessage
        }
        AppMethodBeat.i(12226)
        this.richFormat = false
        SpanUtils().run {
            buildName(this, "$username ")
            append("已被").setForegroundColor(LiveColorHelper.systemMsgColor)
            appendSpace(ResourceUtil.getDimensionPixelSize(R.dimen.margin_two))
            val pic = ResourceUtil.getDrawable(R.drawable.base_live_tag_owner)
            pic?.let {
                // Bounds are set to the drawable's minimum size before it is appended. If the
                // drawable is missing, both the icon and its trailing space are skipped.
                it.setBounds(0, 0, pic.minimumWidth, pic.minimumHeight)
                appendImage(pic, 2)
                appendSpace(ResourceUtil.getDimensionPixelSize(R.dimen.margin_two))
            }
            // Only the operator name gets the click span, built from operatorUid.
            append("$operatorName").setForegroundColor(LiveColorHelper.systemMsgColor)
                .setClickSpan(generateNameClickableSpan(operatorUid))
                .setFlag(Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            append(" $operatorMsg").setForegroundColor(LiveColorHelper.systemMsgColor)
            content = create()
            // For admins, the same spanned text also becomes danmuText.
            if (isAdmin) {
                danmuText = content
            }
        }
        AppMethodBeat.o(12226)
        return this
    }
}
