package com.bx.im.repository.model

import java.io.Serializable

/**
 * The other user's latest timeline post, as the chat's user info carries it: its id, text, cover,
 * kind, publish time (ms, as text), the link that opens it and the tip shown above it.
 */
class IMTimelineInfo : Serializable {
    var timelineId: String? = null
    var content: String? = null
    var coverUrl: String? = null
    var scheme: String? = null
    var multiPic: Boolean = false
    var publishTime: String? = null
    var showHint: String? = null
    var tipMsg: String? = null
    var timelineType: Int = 0
}
