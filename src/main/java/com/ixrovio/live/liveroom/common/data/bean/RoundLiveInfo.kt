package com.ixrovio.live.liveroom.common.data.bean

/**
 * The live that a round room's next round brings: its id, type, orientation (`landscape` 0 is
 * portrait), background, category and streams.
 */
data class RoundLiveInfo(
    var liveId: String? = null,
    var landscape: Int = 0,
    var liveType: Int = 0,
    var background: String? = null,
    var topCategoryId: Int = 0,
    var pullStreamInfoList: List<PullStreamInfo>? = null
) {
    /** The stream marked as default, else the first one. */
    val defaultPullStreamInfo: PullStreamInfo?
        get() = pullStreamInfoList?.firstOrNull { it.default } ?: pullStreamInfoList?.firstOrNull()
}
