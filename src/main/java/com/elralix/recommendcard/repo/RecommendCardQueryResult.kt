/*
 * Holds the reply of the recommend-card query: one optional payload each for game room, chat room,
 * playmate, team and live room, plus the scene, action, type and bizType strings.
 */
package com.elralix.recommendcard.repo

import java.io.Serializable

/**
 * Every field is nullable and defaults to null, so callers must check which payload is present
 * before reading it.
 */
data class RecommendCardQueryResult(
    /**
     * 游戏房间信息
     */
    val gameRoomVO: RecCardGameRoomVO? = null,
    /**
     * 群组房间信息
     */
    val chatRoomVO: RecCardChatRoomVO? = null,
    /**
     * 玩伴信息
     */
    val playmateVO: RecCardPlaymateVO? = null,
    /**
     * 拼组队信息
     */
    val teamVO: RecCardTeamVO? = null,
    val scene: String? = null,
    /**
     * 直播间信息
     */
    val liveRoomVO: RecCardLiveRoomVO? = null,
    val action: String? = null,
    /**
     * 卡片类型
     */
    val type: String? = null,
    /**
     * 推荐卡类型
     */
    val bizType: String? = null
): Serializable
