package com.ixrovio.usercenter.data.response

import java.io.Serializable

/**
 * The counters of a recording: comments, praises, rewards, and whether the user praised it.
 */
class VideoPlayInfo : Serializable {
    var comment: Long = 0
    var hasPraised: Boolean? = false
    var praise: Long = 0
    var reward: Long = 0
}
