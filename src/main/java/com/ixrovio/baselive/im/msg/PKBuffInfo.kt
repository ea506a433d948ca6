package com.ixrovio.baselive.im.msg

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

/**
 * Only buffType is nullable and defaults to 0; every other field must be supplied.
 */
@Parcelize
data class PKBuffInfo(
    val buffType: Int? = 0,
    val startTime: Long,
    val duration: Int,
    val ownBuffAnchorUid: String,
    val buffAddition: Int,
    val buffName: String,
    val buffDesc: String,
    val buffIcon: String,
    val giftName: String,
    val buffAddScore: Int,
) : Parcelable, Serializable
