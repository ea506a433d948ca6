/*
 * Voice and game link state for one user connection, with the fields documented below.
 */
package com.ixrovio.baselive.data.entity

/**
 * The var fields can be changed in place, which changes this instance's equals and hashCode.
 */
data class LinkData(

    /**
     * 用户连接ID
     */
    val linkId: String = "",

    /**
     * 是否正在语音连麦
     */
    val isLinking: Boolean = false,

    /**
     * 是否正在游戏连麦
     */
    var isLinkingGame: Boolean = false,

    /**
     * 游戏标识
     */
    var gameCode: String = "",

    var isOnlyAudio: Boolean = false
)
