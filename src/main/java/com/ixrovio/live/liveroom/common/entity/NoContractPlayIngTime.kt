package com.ixrovio.live.liveroom.common.entity

/**
 * 未签约陪玩
 *
 * 游戏计时
 *
 * # Property [seatId] 域名麦序列坑位id
 * # Property [playIngTime] 游戏计时
 */
data class NoContractPlayIngTime(
        val playIngTime: Long = 0,
        val seatId: String? = ""
)
