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
    val disableButton: Boolean? = false
) : Parcelable
