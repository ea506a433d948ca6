/*
 * Carries the dialog's tip text and two diamond amounts, and is Parcelable so it fits in fragment
 * arguments.
 */
package com.ixrovio.lux.widget.dialog

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BalanceTipInfo(
    val diamondValue: Long? = 0L,
    val backDiamond: Long? = 0L,
    val balanceTipContent: String? = null
) : Parcelable
