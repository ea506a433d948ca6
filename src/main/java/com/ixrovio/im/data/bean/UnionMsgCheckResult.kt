package com.ixrovio.im.data.bean

/** Whether a union notice may be answered, and the message to show. */
class UnionMsgCheckResult {
    var result: Boolean? = null
    var msg: String? = null
}
