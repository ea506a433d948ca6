package com.ixrovio.userinfo.bean

import java.io.Serializable

/**
 * The video auto-play setting: 0 and 2 play on Wi-Fi only, 1 on any network.
 */
class VideoAutoInfo(var autoPlayStatus: Int = 0) : Serializable {
    /** The setting as the settings screen names it. */
    var content: String? = null
    /** Whether the settings list shows it as the chosen one. */
    var isSelected: Boolean = false
}
