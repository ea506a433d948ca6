package com.ixrovio.im.data.bean

/** A page of interaction notices and the cursor of the next page. */
class InteractNotifyList {
    var list: List<NoticeInfo>? = null
    var anchor: String? = null
    var end: Boolean? = null
}
