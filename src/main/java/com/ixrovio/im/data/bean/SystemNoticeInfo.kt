package com.ixrovio.im.data.bean

import java.io.Serializable

/**
 * A system notice as the notices' messages carry it: the parts of its text that are highlighted,
 * each with the page a tap on it opens.
 */
class SystemNoticeInfo : Serializable {

    class NotifyContent(var lightText: String = "", var jumpUrl: String = "") : Serializable
}
