package com.ixrovio.live.liveroom.common

import com.ixrovio.baselive.im.msg.CRoomMuteMessage

/** Hears the room's mute messages that the repository hands on. */
interface MuteObserver {
    fun onMute(msg: CRoomMuteMessage)
}
