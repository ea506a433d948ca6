package com.ixrovio.usercenter.data.response

/**
 * A page of an anchor's recordings that no schedule holds: the recordings, the cursor for the next
 * page and whether this page is the last.
 */
class ScheduledVideo {
    var anchor: String? = null
    var end: Boolean = false
    var list: ArrayList<LiveVideoInfo> = ArrayList()
}
