package com.ixrovio.live.pages.api.bean.res

/** A seat user's play volume (0 to 100) and states. */
data class UserVolumeInfo(
    var userId: String? = null,
    var volume: Int = 100,
    var state: Int = 0,
    var gameState: Int = 0
)
