package com.ixrovio.baselive.user.model

/**
 * 重播开始时下发的重播信息: the room rebroadcast, and (as the play-with rebroadcast bar shows it) the
 * broadcasting room, its user and the game played there.
 */
data class ReBroadcastInfo(
    val liveRoomId: String? = null,
    val title: String? = null,
    val broadcastLiveRoomId: String? = null,
    val broadcastUsername: String? = null,
    val broadcastAvatar: String? = null,
    val game: UnContractGameInfo? = null
)
