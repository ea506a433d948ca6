package com.ixrovio.live.liveroom.common.entity

/**
 * 快捷命令卡
 */
data class QuickGreetCard(
    val visible: Boolean = false)
