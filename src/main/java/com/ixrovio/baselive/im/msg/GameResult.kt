/*
 * Carries the lost and win string lists, each empty by default, as a Parcelable.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GameResult constructor(
    var lost: ArrayList<String>? = arrayListOf(),
    var win: ArrayList<String>? = arrayListOf()
) : Parcelable
