package com.ixrovio.baselive.im.msg

/**
 * PK 中一方直播间的信息：主播、比分、参与人数、贡献席位与首杀奖励
 */
data class RoomPkInfo(
    val anchorUid: String? = null,
    val pkScore: Int? = 0,
    val participantCount: Int? = 0,
    val pkSeatInfoList: List<PKSeatInfo>? = null,
    val firstRewardInfo: FirstRewardInfo? = null,
    val result: Int? = null
)
