package com.ixrovio.usercenter.data.response

/**
 * The videos a detail page plays and the one it starts on.
 */
class VideoPackageBean {
    var videoList: ArrayList<VideoPlayerItem>? = null
    var position: Int = 0
}
