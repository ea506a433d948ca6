package com.ixrovio.usercenter.personal.ui

/**
 * An anchor the user follows, with whether the user is told when the anchor goes live.
 */
class AnchorNotifyInfo {
    var uid: String? = null
    var name: String? = null
    var avatar: String? = null
    var signature: String? = null
    var gender: Int = 0
    var acceptNotify: Boolean = false
}
