/*
 * Carries the fields of one PK buff and can travel both as an Android Parcelable and through Java
 * serialization. Only buffType may be null and has a default of 0, so every other field must be
 * given.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

@Parcelize
data class PKBuffInfo(
    var buffType: Int? = 0,
    var startTime: Long,
    var duration: Int,
    var ownBuffAnchorUid: String,
    var buffAddition: Int,
    var buffName: String,
    var buffDesc: String,
    var buffIcon: String,
    var giftName: String,
    var buffAddScore: Int,
) : Parcelable, Serializable
