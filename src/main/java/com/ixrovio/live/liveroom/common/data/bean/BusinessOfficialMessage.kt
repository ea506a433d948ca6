package com.ixrovio.live.liveroom.common.data.bean

/** An official notice in the room's official session: time, title, text and an optional image. */
data class BusinessOfficialMessage(
    var sendTimeStr: String? = null,
    var title: String? = null,
    var content: String? = null,
    var image: String? = null
)
