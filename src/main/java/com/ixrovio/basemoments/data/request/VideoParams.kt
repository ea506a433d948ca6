package com.ixrovio.basemoments.data.request

/**
 * The uploaded video of a new moment: its address, length and size.
 */
class VideoParams {
    var url: String = ""
    var duration: Long = 0
    var width: Int = 0
    var height: Int = 0
}
