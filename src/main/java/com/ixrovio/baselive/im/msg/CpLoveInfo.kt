package com.ixrovio.baselive.im.msg

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * cp之恋活动信息
 */
@Parcelize
data class CpLoveInfo(
    val startTime: Long? = 0L,
    val endTime: Long? = 0L,
    val timePeriod: String? = null,
    val disableButton: Boolean? = false,
    // The pendant shows while visible is 1; valid 1 means a couple stands, else the empty state.
    val visible: Int = 0,
    val valid: Int = 0,
    val anchor: CpLoveUser? = null,
    val user: CpLoveUser? = null
) : Parcelable

/**
 * One side of the couple: the anchor or the user. onLive 1 means they are live in liveRoomId.
 */
@Parcelize
data class CpLoveUser(
    val uid: String? = null,
    val avatar: String? = null,
    val userName: String? = null,
    val sex: Int = 0,
    val onLive: Int = 0,
    val liveRoomId: String? = null
) : Parcelable
