package com.ixrovio.anchorcenter.data.response

/** A page of recordings that no schedule holds: the recordings, the next cursor and whether it is the last. */
class ScheduledVideo {
    var anchor: String? = null
    var end: Boolean = false
    var list: ArrayList<LiveVideoInfo> = ArrayList()
}
