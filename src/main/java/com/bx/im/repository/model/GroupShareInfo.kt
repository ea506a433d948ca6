package com.bx.im.repository.model

import java.io.Serializable

/**
 * A group's share info from the IM gateway: the card a share to friends or the timeline shows.
 */
class GroupShareInfo : Serializable {
    var title: String? = null
    var icon: String? = null
    var desc: String? = null
    var messageContent: String? = null
    var linkText: String? = null
    var scheme: String? = null
    var cardType: String? = null
    var previewIn: String? = null
    var previewOut: String? = null
}
