package com.ixrovio.live.liveroom.common.entity

/**
 * Description: FollowNotice
 *
 */
data class FollowNotice(var visible: Boolean, val isShowed: Boolean)
