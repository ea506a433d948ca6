package com.ixrovio.live.liveroom.common.data.bean

/** The streams of a definition hot switch message, as its JSON carries them. */
class PullStreamInfoList(
    var pullStreamInfoList: List<PullStreamInfo> = emptyList()
)
