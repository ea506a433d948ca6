/*
 * A single shared object holding the barrier PK state: display texts, status flags, scores, round
 * and role lists, and timing values. Every field is a public var with a default, so any reader
 * sees whatever was last written.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.barrier.data

import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.GameRoundCell
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.RoleCell

/**
 *直播连麦段位PK数据源
 */
object LiveLinkBarrierPKDataSource {

    /**
     * pk状态文案
     */
    var pkStatusText: String = ""
    var pkTitleText: String = ""
    var pkSubtitleText: String = ""
    var pkHintText: String = ""
    var pkResultText: String = ""
    var pkNoticeText: String = ""
    var pkActionText: String = ""
    var pkFooterText: String = ""

    /**
     * pk状态
     */
    var pkStatus: Int? = 1
    var isPkStarted: Boolean? = false
    var isPkEnded: Boolean? = false

    /**
     * 段位分数
     */
    var myScore: Int? = 0
    var otherScore: Int? = 0
    var myWinCount: Int? = 0
    var otherWinCount: Int? = 0

    /**
     * 段位回合数据
     */
    var gameRoundCells: List<GameRoundCell> = listOf()

    /**
     * 段位角色数据
     */
    var myRoleCells: List<RoleCell> = listOf()
    var otherRoleCells: List<RoleCell> = listOf()
    var myRoleText: String = ""
    var otherRoleText: String = ""
    var myRoundIndex: Int? = 0
    /**
     * 段位游戏常规数据
     */
    var countdownSeconds: Long? = 60
    var currentRound: Int? = 0
    var elapsedSeconds: Long? = 0
    /**
     * This is set once, when the object is created, from the default of currentRound. It starts at
     * 0 and does not follow later changes to currentRound.
     */
    var roundLimit: Int? = currentRound
    /**
     * This keeps the starting pkStatus of 1. Later writes to pkStatus leave it unchanged.
     */
    var defaultStatus = pkStatus

}
