/*
 * Contract for notice views: a banner type tag, the background image path, and rendering a
 * notification from a loaded path.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view.notice

import com.ixrovio.baselive.im.msg.LiveRoomNotification

interface LiveNoticeLayout {
    fun getBannerType(): String

    fun getImagePath(): String

    fun showNotice(path: String, notification: LiveRoomNotification)
}
