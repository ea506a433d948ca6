/*
 * Serializable launch configuration built from constructor values; only btnImg and videoLocalPath
 * can change after construction, and videoLocalPath starts as an empty string rather than null.
 */
package com.ixrovio.data.response

import java.io.Serializable

class LaunchConfig(
    val appkitContentId: String?,
    val scheme: String?,
    val invalidTime: Long,
    val imageUrl: String?,
    val defaultImageUrl: String?,
    val iphoneXImageUrl: String?,
    val iphoneXDefaultImageUrl: String?,
    val showTime: Int,
    val isVideo: Int,
    val videoUrl: String?,
    val iphoneXVideoUrl: String?,
    var btnImg: String?
) :
    Serializable {
    var videoLocalPath = ""

    companion object {
        const val VIDEO_TRUE = 1
    }
}
