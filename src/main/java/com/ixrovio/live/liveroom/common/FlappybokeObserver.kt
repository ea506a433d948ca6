package com.ixrovio.live.liveroom.common

import com.ixrovio.baselive.im.msg.FlappybokeUserHelpMessage

/** Hears the flappy game's help messages. */
interface FlappybokeObserver {
    fun onUserHelp(message: FlappybokeUserHelpMessage)
}
