package com.ixrovio.live.liveroom.common.entity

/**
 * 未签约陪玩
 *
 * # Property [seatId] 域名麦序列坑位id
 */
data class NoContractGameState(
    val gameDesc: CharSequence = "",
    val isPlaying: Boolean = false,
    val seatId: String = ""
)
