package com.ixrovio.im.data.bean

/** A page of union notices and the cursor of the next page. */
class NotifyUnionList {
    var list: List<MsgUnionModel>? = null
    var anchor: String? = null
    var end: Boolean? = null
}
