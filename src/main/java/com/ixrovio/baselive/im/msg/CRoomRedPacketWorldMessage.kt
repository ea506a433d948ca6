/*
 * Turns a red-packet broadcast (type 11414) into a room notification and a one-line chat entry.
 * parseData must run first, because buildNotice and build read the sender, receiver, gift and
 * category fields it fills. buildNotice packs those fields into a LiveRoomNotification whose
 * scheme URL comes from buildNavigationPath, and build writes a coloured sentence into content.
 * Each method first asks PatchDispatcher and returns its result when the call is reported as
 * supported. Otherwise the body runs between AppMethodBeat enter and exit marks that share one
 * number.
 */
package com.ixrovio.baselive.im.msg

import android.graphics.Color
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

class CRoomRedPacketWorldMessage : AbsCRoomNoticeMessage(11414) {

    var landscape = false
    var anchorUid: String? = ""
    var anchorId: String? = ""
    var recUserId: String? = ""
    var recUsername: String? = ""
    var coverImg: String? = ""
    var giftIcon: String? = ""
    var giftName: String? = ""
    var topCategoryId: String? = ""

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 8222, 0).isSupported) {
            return
        }
        AppMethodBeat.i(12098)
        super.parseData(data)
        username = data.getString("username")
        anchorUid = data.getString("anchorUid")
        anchorId = data.getString("anchorId")
        recUid = data.getString("recUid")
        recUserId = data.getString("recUserId")
        recUsername = data.getString("recUsername")
        coverImg = data.getString("coverImg")
        giftIcon = data.getString("giftIcon")
        giftName = data.getString("giftName")
        // A missing key yields false here, while the string fields above stay null when their keys
        // are absent.
        landscape = data.getBooleanValue("landscape")
        topCategoryId = data.getString("topCategoryId")
        uid = data.getString("uid")
        // needFilterMyself keeps whatever the parent set unless the payload carries the key.
        if (data.containsKey("needFilter")) {
            needFilterMyself = data.getBooleanValue("needFilter")
        }
        AppMethodBeat.o(12098)
    }

    override fun buildNotice(): LiveRoomNotification {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 8222, 1)
        if (patchResult.isSupported) {
            return patchResult.result as LiveRoomNotification
        }
        AppMethodBeat.i(12101)
        // The receiver's uid and name fill the notification's anchor slots. The exit mark runs
        // inside apply, after the object is built and before it is returned.
        return LiveRoomNotification(
            NoticeType.RedPacketNotice,
            "RED_PACKET",
            uid = uid,
            userName = username,
            anchorUid = recUid,
            anchorName = recUsername,
            content = content,
            schemeUrl = buildNavigationPath(),
            icon = giftIcon,
            liveRoomId = liveRoomId,
            topCategoryId = topCategoryId,
            needReport = needReport(),
            messageType = type.toString(),
            filterNavigation = filterNavigation()
        ).apply {
            AppMethodBeat.o(12101)
        }
    }

    override fun buildNavigationPath(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 8222, 2)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(12103)
        // Appends a fixed source marker to the inherited schemeUrl, so "a?b=1" becomes
        // "a?b=1&localSource=2".
        return "${schemeUrl}&localSource=2".apply {
            AppMethodBeat.o(12103)
        }
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(richFormat), this, false, 8222, 3)
        if (patchResult.isSupported) {
            return patchResult.result as CRoomMessage
        }
        AppMethodBeat.i(12106)
        // The richFormat argument is not consulted, and the flag is set to false regardless.
        this.richFormat = false
        val color = LiveColorHelper.entireNotifyColor
        SpanUtils().run {
            // Names are white and the fixed text uses the notify colour; a null name becomes an
            // empty run instead of the text "null".
            append(username ?: "").setForegroundColor(Color.WHITE)
            append("在").setForegroundColor(color)
            append(recUsername ?: "").setForegroundColor(Color.WHITE)
            append("直播间发了大红包").setForegroundColor(color)
            content = create()
        }
        return this.apply {
            AppMethodBeat.o(12106)
        }
    }

    override fun needFilter(): Boolean {
        return true
    }
}
