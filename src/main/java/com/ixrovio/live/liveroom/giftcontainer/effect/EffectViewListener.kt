/*
 * Callback contract for effect views: a string event, plus room navigation with an optional pause
 * flag and notification.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect

import com.ixrovio.baselive.im.msg.LiveRoomNotification

interface EffectViewListener {
    fun onEffectEvent(message: String)
    fun onRoomNavigation(isPause: Boolean = false, message: LiveRoomNotification?= null)
}
