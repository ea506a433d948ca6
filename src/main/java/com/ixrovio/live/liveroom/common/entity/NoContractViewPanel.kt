package com.ixrovio.live.liveroom.common.entity

/**
 * 未签约陪玩
 *
 * 邀请面板状态
 *
 * @Property [panelHeight]  面板高度
 * @Property [visible]    是否展示
 */
data class NoContractViewPanel(
    val panelHeight: Int = 0,
    val visible: Boolean = false
)
