package com.ixrovio.live.liveroom.common.entity

/**
 * Description: FansGuideStatus
 *
 */
data class FansGuideStatus(val visible: Boolean)
