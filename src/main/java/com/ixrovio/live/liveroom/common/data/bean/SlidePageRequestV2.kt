package com.ixrovio.live.liveroom.common.data.bean

/** The body of a swipe request in a category: the room swiped from, how many rooms, the direction. */
data class SlidePageRequestV2(var liveRoomId: String = "", var size: Int = 0, var direction: Int = 0)
