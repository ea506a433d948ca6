package com.ixrovio.basemoments.data.request

/**
 * An uploaded image of a new moment: its address and size.
 */
class ImageParam {
    var img: String = ""
    var width: Int = 0
    var height: Int = 0
}
