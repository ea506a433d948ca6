package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data

/**
 * 关卡结果
 */
data class GameRoundCell(
    /**
     * 游戏名
     */
    val gameName: String,
    /**
     * 是否胜利
     */
    val isWin: Boolean,
    /**
     * 关卡序号
     */
    val roundIndex: Int
)
