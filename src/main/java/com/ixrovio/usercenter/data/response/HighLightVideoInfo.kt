package com.ixrovio.usercenter.data.response

import java.io.Serializable

/**
 * A highlight clip of a timeline recording: its address, moment id and tag.
 */
class HighLightVideoInfo : Serializable {
    var url: String? = null
    var funId: String? = null
    var tag: String? = null
}
