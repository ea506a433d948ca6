/*
 * Pairs any data item with its URL, local path and download flag.
 */
package com.bx.im.audio

class IMPlayable<T>(val data: T) {
    var url: String? = null
    var localPath: String? = null
    var downloaded: Boolean = false
}
