/*
 * Holds a game's image URLs, package and fill URLs, seat price and playing time as one mutable
 * record; only accompanySwitch cannot change after construction.
 */
package com.ixrovio.live.liveroom.common.entity

data class NonContractPanelInfo(
    var gameName: String = "",
    var gameIcon: String = "",
    var gameBg: String = "",
    var gamePopupBg: String = "",
    var gameId: String = "",
    var seatPrice: Int = 0,
    var landScapeGameBg: String = "",
    var landScapeIcon: String = "",
    var gamePkgUrl: String = "",
    var fillUrl: String = "",
    var playingTime: Long = 0,
    var isFill: Boolean? = false, // 是否填充
    val accompanySwitch: Boolean = true
)
