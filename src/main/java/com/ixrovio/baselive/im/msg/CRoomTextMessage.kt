/*
 * Represents a user's chat message. parseData fills sender identity, badges, noble-barrage
 * backgrounds, reply data, msgType and audience labels, using fallback keys for empty values.
 * build then renders the name and text, split in rich mode and joined in plain mode, and sets
 * danmuText. enableOperate decides whether users can act on the message, and getCompleteText
 * rebuilds "name：text" from rawContentText. Because build rewrites rawContentText for msgType 1,
 * the order of build and getCompleteText changes the result.
 */
package com.ixrovio.baselive.im.msg

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 *
 * 直播间文本消息
 *
 */
class CRoomTextMessage : AbsCRoomMessage(11100) {

    var rawContentText: String? = ""
    var msgType: Int = 0
    var bigImage: String? = ""
    var expressionTex: String? = ""
    /**
     * Labels are appended and never cleared, so the list accumulates across parseData calls on one
     * instance.
     */
    val audiences = ArrayList<String>()
    /**
     * Only this class can assign anchorUid, and parseData sets it from the payload.
     */
    var anchorUid: String? = ""
        private set


    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8232, 0).isSupported) {
            return
        }
        AppMethodBeat.i(12309)
        super.parseData(data)
        uid = data.getString("uid")
        rawContentText = data.getString("text")
        userId = data.getString("userId")
        avatar = data.getString("avatar")
        username = data.getString("username")
        nameColor = data.getString("nameColor")
        level = data.getIntValue("level")
        levelIcon = data.getString("levelIcon")
        anchorLevelIcon = data.getString("anchorLevelIcon")
        isAdmin = data.getBooleanValue("isAdmin")
        isOwner = data.getBooleanValue("isOwner")
        isSuper = data.getBooleanValue("isSuper")
        activityTag = data.getString("activityTag")
        userMedal = data.getString("userMedal")
        anchorMedal = data.getString("anchorMedal")
        replied = data.getString("replied")
        isRepeat = data.getBooleanValue("isRepeat")
        isNobleType = data.getBooleanValue("nobleBarrage")
        nobleBarrageBgUrl = data.getString("bgImg")
        nobleBarrageSelfByUrl = data.getString("selfBgImg")
        msgType = data.getIntValue("msgType")
        bigImage = data.getString("bigImage")
        anchorUid = data.getString("anchorUid")
        parseLabelList(data)
        // Fallbacks apply only when the primary value is null or empty. With no "userId" but
        // "id":"42", userId becomes "42".
        if (TextUtils.isEmpty(userId)) {
            userId = data.getString("id")
        }
        if (TextUtils.isEmpty(username)) {
            username = data.getString("name")
        }
        if (TextUtils.isEmpty(levelIcon)) {
            levelIcon = data.getString("vipLevel")
        }
        if (TextUtils.isEmpty(anchorLevelIcon)) {
            anchorLevelIcon = data.getString("anchorVipLevel")
        }
        medalFlag = data.getBooleanValue("medalFlag")
        // needFilterMyself changes only when the key exists, so an absent key keeps the inherited
        // value instead of forcing false.
        if (data.containsKey("needFilter")) {
            needFilterMyself = data.getBooleanValue("needFilter")
        }
        // filterIsInstance drops non-string entries. A missing array leaves audiences unchanged.
        data.getJSONArray("audienceLabels")?.filterIsInstance<String>()
                ?.forEach { audiences.add(it) }

        AppMethodBeat.o(12309)
    }

    override fun enableOperate(): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8232, 1)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(12311)
        // Operations are off for the current user's own messages and for msgType 1. Another user's
        // msgType 0 message gives true.
        val enable = !LiveUserManager.getInstance().isCurrentUser(uid) && msgType != 1
        AppMethodBeat.o(12311)
        return enable
    }

    /**
     * Uses the raw rawContentText with a full-width colon: username "A" and text "hi" give "A：hi".
     * After build on a msgType 1 message, only "A：" remains.
     */
    override fun getCompleteText(): CharSequence {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8232, 2)
        if (result.isSupported) {
            return result.result as CharSequence
        }
        AppMethodBeat.i(12313)
        val sb = SpanUtils()
        sb.append("$username：$rawContentText")
        val completeText = sb.create()
        AppMethodBeat.o(12313)
        return completeText
    }


    override fun build(richFormat: Boolean): CRoomMessage {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(richFormat), this, false, 8232, 3)
        if (result.isSupported) {
            return result.result as CRoomMessage
        }
        AppMethodBeat.i(12314)
        super.build(richFormat)
        // For msgType 1 the text moves to expressionTex and rawContentText is emptied, so content and
        // danmuText carry no text. A second build then overwrites expressionTex with the now-empty
        // text.
        if (msgType == 1) {
            expressionTex = rawContentText.orEmpty()
            rawContentText = ""
        }
        // Rich mode keeps the name in userPack and the raw text in content. Plain mode builds one
        // span of "name：" followed by the text in white.
        if (richFormat) {
            val nameBuilder = SpanUtils()
            buildName(nameBuilder, username)
            userPack = nameBuilder.create()
            content = rawContentText
        } else {
            val nameBuilder = SpanUtils()/*区分于richFormat的 Builder*/
            buildName(nameBuilder, "$username：")
            nameBuilder.append(rawContentText.orEmpty()).setForegroundColor(LiveColorHelper.whiteColor)
            content = nameBuilder.create()
        }
        // danmuText takes rawContentText as it stands after the msgType 1 shift above, so it is ""
        // for those messages.
        danmuText = rawContentText
        AppMethodBeat.o(12314)
        return this
    }

}
