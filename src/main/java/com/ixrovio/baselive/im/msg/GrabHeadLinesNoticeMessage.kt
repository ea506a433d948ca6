/*
 * Room notice of type 11520 that reads a message, a scheme description and a background image URL
 * from JSON. buildNotice turns these into a LiveRoomNotification of type GrabHeadLinesNotice. It
 * takes the navigation path from buildNavigationPath, which returns schemeUrl or an empty string
 * when that is null, and the report and filter flags from needReport and filterNavigation.
 * parseData should run first so these fields are set.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.orEmpty
import com.velvatra.avenger.base.PatchDispatcher

class GrabHeadLinesNoticeMessage : AbsCRoomNoticeMessage(11520) {
    var message: String? = null

    var schemeDesc: String? = null

    var messageBgImg: String? = null

    override fun buildNotice(): LiveRoomNotification {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8323, 0)
        if (result.isSupported) {
            return result.result as LiveRoomNotification
        }
        AppMethodBeat.i(14696)
        // messageType is the numeric message type turned into text, for example 11520 becomes
        // "11520".
        val newInstance = LiveRoomNotification(
            type = NoticeType.GrabHeadLinesNotice,
            content = message,
            backgroundImg = messageBgImg,
            schemeUrl = buildNavigationPath(),
            needReport = needReport(),
            messageType = type.toString(),
            schemeDesc = schemeDesc,
            liveRoomId = liveRoomId,
            filterNavigation = filterNavigation()
        )
        AppMethodBeat.o(14696)
        return newInstance
    }

    override fun buildNavigationPath(): String {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8323, 1)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(14697)
        val orEmpty = schemeUrl.orEmpty()
        AppMethodBeat.o(14697)
        return orEmpty
    }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8323, 2).isSupported) {
            return
        }
        AppMethodBeat.i(14698)
        super.parseData(data)
        // If a read throws, the fields read before it keep their values and the later ones remain
        // null.
        try {
            this.message = data.getString("message")
            this.schemeDesc = data.getString("schemeDesc")
            this.messageBgImg = data.getString("messageBgImg")
        } catch (th: Throwable) {
        }
        AppMethodBeat.o(14698)
    }

    /**
     * Marks every instance as needing filtering.
     */
    override fun needFilter() = true
}
