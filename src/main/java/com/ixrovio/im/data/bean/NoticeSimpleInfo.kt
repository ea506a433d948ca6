package com.ixrovio.im.data.bean

/** The card of a notice drawn from a pattern: its own title, text, image, avatar and link. */
class NoticeSimpleInfo {
    var title: String? = null
    var content: String? = null
    var headImage: String? = null
    var avatar: String? = null
    var linkUrl: String? = null
    var linkTitle: String? = null
}
