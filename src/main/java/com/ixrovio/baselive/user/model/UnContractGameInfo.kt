package com.ixrovio.baselive.user.model

/**
 * 专业版上麦邀请里的游戏
 */
data class UnContractGameInfo(
    val gameId: String? = null,
    val gameName: String? = null,
    val appIcon: String? = null
)
