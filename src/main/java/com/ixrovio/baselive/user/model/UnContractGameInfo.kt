package com.ixrovio.baselive.user.model

/**
 * 专业版上麦邀请里的游戏 (also the accompany panel's game: its backgrounds, portrait, popup and
 * landscape, and its launch scheme)
 */
data class UnContractGameInfo(
    val gameId: String? = null,
    val gameName: String? = null,
    val appIcon: String? = null,
    val appBackground: String? = null,
    val appPopupBackground: String? = null,
    val appHengBackground: String? = null,
    val gameSchema: String? = null,
    val appRelayBackground: String? = null
)
