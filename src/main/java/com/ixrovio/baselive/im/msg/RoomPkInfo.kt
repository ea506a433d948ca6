package com.ixrovio.baselive.im.msg

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * PK 中一方直播间的信息：人气王、比分、参与人数、主播、贡献席位、首杀奖励与结果
 */
@Parcelize
data class RoomPkInfo(
    val popularityKing: Boolean? = false,
    val pkScore: Int? = 0,
    val participantCount: Int? = 0,
    val anchorUid: String? = null,
    val pkSeatInfoList: List<PKSeatInfo>? = null,
    val firstRewardInfo: FirstRewardInfo? = null,
    val result: String? = null
) : Parcelable
