package com.ixrovio.usercenter.data.response

/**
 * A page of the users muted in the anchor's room: the users, the anchor of the next page and
 * whether this page is the last.
 */
class MuteInfo {
    var list: ArrayList<LiveManagerInfo> = ArrayList()
    var anchor: String? = null
    var end: Boolean = false
}
