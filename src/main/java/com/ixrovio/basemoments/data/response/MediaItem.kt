package com.ixrovio.basemoments.data.response

import java.io.Serializable

/** A picture picked from the album: its id, size, crop and file to upload or send. */
class MediaItem : Serializable {
    var id: String? = null
    var width: Int = 0
    var height: Int = 0
    var cropUri: String? = null
    var filePath: String? = null
}
