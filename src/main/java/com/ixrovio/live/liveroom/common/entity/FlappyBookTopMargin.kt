package com.ixrovio.live.liveroom.common.entity

/**
 * Description: topMargin信息
 *
 */
data class FlappyBookTopMargin(
    val topMargin: Int,
    val isPC: Boolean
)
