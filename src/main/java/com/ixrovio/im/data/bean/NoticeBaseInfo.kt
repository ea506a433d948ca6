package com.ixrovio.im.data.bean

/**
 * One notice of the official notice pages (system, official, activity, anchor): its own fields,
 * or, with pattern id 1, the card of its [pattern].
 */
open class NoticeBaseInfo {
    var patternId: Int? = null
    var pattern: NoticeSimpleInfo? = null
    var title: String? = null
    var content: String? = null
    var img: String? = null
    var url: String? = null
    var createTimeStr: String? = null
    var businessData: BusinessData? = null

    /** Set once the notice's exposure was reported; not from the backend. */
    @Transient
    var isExpose: Boolean = false
}
