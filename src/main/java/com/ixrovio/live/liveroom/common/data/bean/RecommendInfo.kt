package com.ixrovio.live.liveroom.common.data.bean

/**
 * The body of a swipe request in a recommended list: the room swiped from, how many rooms, the
 * direction (the ordinal of `SlideOrientation`), and the list the room was opened from.
 */
data class RecommendInfo(
    var liveRoomId: String = "",
    var count: Int = 0,
    var direction: Int = 0,
    var categoryId: Int = 0,
    var recommendType: Int = 0,
    var tagSubType: Int = 0
)
