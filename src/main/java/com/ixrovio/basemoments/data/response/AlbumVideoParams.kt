package com.ixrovio.basemoments.data.response

import java.io.Serializable

/**
 * A video picked from the album (handed on as the "VIDEO_PARAMS" extra): its address, length and size.
 */
class AlbumVideoParams : Serializable {
    var url: String = ""
    var duration: Long = 0
    var width: Int = 0
    var height: Int = 0
}
