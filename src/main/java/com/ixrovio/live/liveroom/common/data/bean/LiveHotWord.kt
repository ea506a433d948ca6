package com.ixrovio.live.liveroom.common.data.bean

/**
 * A hot word of the room that a viewer can send with one tap, as the hot words list gives it.
 */
data class LiveHotWord(val text: String?)
