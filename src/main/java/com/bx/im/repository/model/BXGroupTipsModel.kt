package com.bx.im.repository.model

import java.io.Serializable

/**
 * The tip a group's title bar shows above its announcement or voice rooms: its icon (one for a
 * themed chat), the highlighted text with its colour, and the nickname beside it.
 */
class BXGroupTipsModel : Serializable {
    var icon: String? = null
    var themeIcon: String? = null
    var hightText: String? = null
    var hightTextColor: String? = null
    var nickText: String? = null
}
