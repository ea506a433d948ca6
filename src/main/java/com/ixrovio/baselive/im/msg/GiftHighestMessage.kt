/*
 * Parses a top-gift room notice (type 11406) from JSON and turns it into a LiveRoomNotification.
 * parseData must run first. It fills the inherited sender fields and this class's receiver, gift,
 * room and display fields, and stamps localTime. buildNotice then reads those fields and calls
 * buildNavigationPath and filterNavigation, which both branch on schemeUrlType to choose the jump
 * link and whether it is filtered. Each overridden method except needFilter first calls
 * PatchDispatcher and returns early when isSupported is set, skipping its own body.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.orEmpty
import com.velvatra.avenger.base.PatchDispatcher

class GiftHighestMessage : AbsCRoomNoticeMessage(11406) {
    //接收者uid
    var recUserId: String? = ""
    //接收者昵称
    var recUsername: String? = ""
    //直播ID
    var liveId: String? = ""
    //主播ID
    var anchorId: String? = ""
    //封面
    var coverImg: String? = ""
    var landscape: String? = ""
    //礼物id
    var giftId: String? = ""
    //礼物名称
    var giftName: String? = ""
    //礼物icon
    var giftIcon: String? = ""
    //礼物数量
    var count: Int = 1
    //赠送文案
    var msg: String? = ""
    //背景图
    var backgroundImg: String? = ""
    //PC背景图
    var backgroundImgPc: String? = ""
    //富文本文案
    var rtf: String? = ""
    //代币
    var diamondValue: String? = ""
    //跳转类型
    var schemeUrlType = 2
    //顶级分类
    var topCategoryId: String? = ""

    /**
     * Set by parseData from the device clock in milliseconds at parse time, not read from the
     * JSON.
     */
    var localTime = 0L
    var md5: String? = ""

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8300, 0).isSupported) return
        AppMethodBeat.i(14165);
        super.parseData(data)
        uid = data.getString("uid")
        userId = data.getString("userId")
        username = data.getString("username")
        recUid = data.getString("recUid")

        recUserId = data.getString("recUserId")
        recUsername = data.getString("recUsername")

        liveId = data.getString("liveId")
        anchorId = data.getString("anchorId")
        coverImg = data.getString("coverImg")
        landscape = data.getString("landscape")
        giftId = data.getString("giftId")
        giftName = data.getString("giftName")
        giftIcon = data.getString("giftIcon")
        // getIntValue gives 0 when the key is absent, so the default of 1 is overwritten: a
        // message without count ends up with count 0.
        count = data.getIntValue("count")
        msg = data.getString("msg")
        backgroundImg = data.getString("backgroundImg")
        backgroundImgPc = data.getString("backgroundImgPc")
        rtf = data.getString("rtf")
        diamondValue = data.getString("diamondValue")
        // The same rule applies here: a missing schemeUrlType becomes 0, not 2, which sends
        // buildNavigationPath and filterNavigation down their non-2 branches.
        schemeUrlType = data.getIntValue("schemeUrlType")
        topCategoryId = data.getString("topCategoryId")

        localTime = System.currentTimeMillis()
        md5 = data.getString("md5")

        AppMethodBeat.o(14165);
    }

    override fun buildNotice(): LiveRoomNotification {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8300, 1)
        if (result.isSupported) return result.result as LiveRoomNotification
        AppMethodBeat.i(14166);
        // The receiver comes from recUid and recUsername, and the content is rtf, not msg.
        // diamondValue null becomes 0L; otherwise it must parse as a Long, so "520" gives 520L.
        // The link and filter flag come from this class's overrides below.
        val notice = LiveRoomNotification(
            NoticeType.ProfessNotice,
            "",
            uid,
            username,

            recUid,
            recUsername,

            giftId,
            count,
            content = rtf,

            icon = giftIcon,
            backgroundImg = backgroundImg,

            diamondValue = diamondValue?.toLong() ?: 0L,

            localTime = localTime,

            schemeUrl = buildNavigationPath(),
            liveRoomId = liveRoomId,
            topCategoryId = topCategoryId,

            md5 = md5,
            traceId = getTid().orEmpty,
            needReport = needReport(),
            messageType = type.toString(),
            filterNavigation = filterNavigation()
        )
        AppMethodBeat.o(14166);
        return notice
    }

    override fun filterNavigation(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8300, 2)
        if (result.isSupported) return result.result as Boolean
        AppMethodBeat.i(14167);
        // Type 2 defers to the base rule. Any other type is filtered exactly when there is no
        // schemeUrl, so type 1 with an empty schemeUrl gives true.
        val filterNavigation = if (schemeUrlType == 2) {
            super.filterNavigation()
        } else {
            //没有点击链接过滤
            schemeUrl.isNullOrEmpty()
        }
        AppMethodBeat.o(14167);
        return filterNavigation
    }

    override fun buildNavigationPath(): String {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8300, 3)
        if (result.isSupported) return result.result as String
        AppMethodBeat.i(14168);
        // Type 2 appends "&localSource=7" to schemeUrl, so "...?id=5" becomes
        // "...?id=5&localSource=7". Any other type uses schemeUrl unchanged, or "" when it is
        // null.
        val buildNavigationPath = if (schemeUrlType == 2) {
            schemeUrl.plus("&localSource=7")
        } else {
            schemeUrl.orEmpty
        }
        AppMethodBeat.o(14168);
        return buildNavigationPath
    }

    override fun needFilter(): Boolean {
        // Always reports that this notice needs filtering, with no dispatch check.
        val need = true;
        return need
    }
}
