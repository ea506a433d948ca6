/*
 * Parses a noble-opening push payload into fields, then turns them into a LiveRoomNotification for
 * display. parseData must run before buildNotice. buildNotice reads the fields set here and also
 * inherited ones: avatar, username, uid, recUid, background, backgroundMd5, liveRoomId and
 * schemeUrl. buildNotice gets its scheme URL from buildNavigationPath, which adds a local-source
 * parameter to the inherited schemeUrl.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.toLongOrZero

class NobilityOpenMessage : AbsCRoomNoticeMessage(11474) {

    var receiveName: String? = null
    var openType: Int? = null
    var nobleName: String? = ""
    var nobleIcon: String? = null
    var nobleLevel: Int? = null
    var topCategoryId: String? = ""
    /**
     * Wall-clock milliseconds taken when parseData ran, not a value from the payload; it is passed
     * on as the notification's localTime.
     */
    var localTime: Long = 0
    var stayTime: Long? = null


    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(17356)
        // The base parse runs first, so any inherited property it sets, such as avatar or uid, is
        // overwritten by the values read below.
        super.parseData(data)
        try {
            // This is set before any field read, so the timestamp is kept even if a later read
            // throws. A throw leaves the fields read before it set and the rest at their old
            // values.
            localTime = System.currentTimeMillis()
            // When userInfo is absent, the sender fields keep whatever values they already had.
            data.getJSONObject("userInfo")?.let {
                avatar = it.getString("avatar")
                username = it.getString("username")
                uid = it.getString("uid")
            }
            data.getJSONObject("receiveUserInfo")?.let {
                receiveName = it.getString("username")
                recUid = it.getString("uid")
            }
            // getIntValue gives 0 for a missing key, so openType is null afterwards only if an
            // earlier line threw.
            openType = data.getIntValue("openType")
            nobleName = data.getString("nobleName")
            nobleIcon = data.getString("nobleIcon")
            nobleLevel = data.getIntValue("nobleLevel")
            topCategoryId = data.getString("topCategoryId")
            background = data.getString("background")
            backgroundMd5 = data.getString("backgroundMd5")
            stayTime = data.getLongValue("stayTime")
        } catch (throwable: Throwable) {
            // parsing errors are ignored
        }
        AppMethodBeat.o(17356)
    }

    override fun needFilter(): Boolean = true

    override fun buildNotice(): LiveRoomNotification {
        AppMethodBeat.i(17357)
        val type = NoticeType.NobleNotice
        val actionName = "NOBILITY"
        val source = username
        val sourceName = receiveName
        val schemeUrl = buildNavigationPath()
        val roomId = liveRoomId
        val sourceIcon = avatar
        // Null level and type values become 0 here.
        val typeInt = openType ?: 0
        val hit = nobleName
        // The naming crosses over: the payload's background goes to backgroundImg and nobleIcon
        // goes to icon.
        val hitIcon = background
        val hitUrl = nobleIcon
        val level = nobleLevel ?: 0
        val topCategoryId = topCategoryId

        val specialSource = sourceConvert()
        val time = localTime
        val sourceId = uid
        val targetId = recUid
        val backgroundMd5 = backgroundMd5
        val reportEntity = needReport()
        // this.type is needed because the local val type above shadows the inherited property.
        val schemeFrom = this.type.toString()
        val duration = stayTime.toLongOrZero

        val notification = LiveRoomNotification(
                type, actionName, sourceId, source, targetId, sourceName,
                liveRoomId = roomId, topCategoryId = topCategoryId, avatar = sourceIcon, openType = typeInt,
                nobleName = hit, icon = hitUrl, md5 = backgroundMd5,
                needReport = reportEntity, messageType = schemeFrom, stayTime = duration,
                nobleLevel = level, sourceList = specialSource, schemeUrl = schemeUrl,
                backgroundImg = hitIcon, localTime = time
        )
        AppMethodBeat.o(17357)
        return notification
    }


    override fun buildNavigationPath(): String {
        AppMethodBeat.i(17358)
        // Appends to the existing query, so a schemeUrl of a?b=1 gives a?b=1&localSource=5.
        val ans = "$schemeUrl&localSource=5"
        AppMethodBeat.o(17358)
        return ans
    }

}
