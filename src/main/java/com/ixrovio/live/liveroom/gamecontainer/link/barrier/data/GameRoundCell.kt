package com.ixrovio.live.liveroom.gamecontainer.link.barrier.data

/**
 * 游戏回合数据单元
 */
data class GameRoundCell(var gameName: String?, var isWin: Boolean, var roundIndex: Int)
