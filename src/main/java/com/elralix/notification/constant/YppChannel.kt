/*
 * Builds a table of notification channel settings keyed by channel id when the object is first
 * used. It holds three entries: ids 1 and 100 share one name, id 3 has another, and all use high
 * importance.
 */
package com.elralix.notification.constant

import android.app.NotificationManager

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.notification.YPPChannelInfo

object YppChannel {

    /**
     * The map is public and mutable, so callers can add or replace entries; looking up an id that
     * is not present gives null.
     */
    val channelInfos = HashMap<Int, YPPChannelInfo>()

    init {
        AppMethodBeat.i(7608)
        channelInfos[1] = YPPChannelInfo(
                channelId = 1,
                channelName = "聊天消息",
                importance = NotificationManager.IMPORTANCE_HIGH)

        channelInfos[100] = YPPChannelInfo(
                channelId = 100,
                channelName = "聊天消息",
                importance = NotificationManager.IMPORTANCE_HIGH)

        channelInfos[3] = YPPChannelInfo(
                channelId = 3,
                channelName = "系统通知",
                importance = NotificationManager.IMPORTANCE_HIGH)
        AppMethodBeat.o(7608)
    }
}
