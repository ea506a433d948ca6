package com.ixrovio.live.liveroom.common.briralio.bridge

/** A screen that tells the room's scripts whether its soft keyboard is showing. */
interface IKeyboardBridge {
    fun isKeyboardShowing(): Boolean
}
