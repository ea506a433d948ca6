/*
 * Holds five display strings for a play-with-back entry and makes them a Parcelable so they can be
 * passed through an Android Parcel. writeToParcel writes the fields in declaration order, and
 * CREATOR reads them back in that same order, so both lists must change together.
 */
package com.ixrovio.live.liveroom.common.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 反向一起玩信息
 */
data class PlayWithBack(
    var titleStr: String = "",
    var liveCover: String = "",
    var anchorName: String = "",
    var hotValue: String = "",
    var liveUrl: String = ""
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlayWithBack> {
            override fun createFromParcel(parcel: Parcel): PlayWithBack {
                // Each !! throws if the parcel holds a null string here; the fields are non-null,
                // so matching writes never trigger it.
                return PlayWithBack(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<PlayWithBack?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(titleStr)
        parcel.writeString(liveCover)
        parcel.writeString(anchorName)
        parcel.writeString(hotValue)
        parcel.writeString(liveUrl)
    }
}
