/*
 * Carries the images, noble flag and stay time for a room-entry effect, and is both Serializable
 * and Parcelable. Creator rebuilds an instance by reading a Parcel in the same field order that
 * writeToParcel writes, so both must change together.
 */
package com.ixrovio.baselive.user.model

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

/**
 * Desc: 动态进场
 *
 */
data class DynamicEnterSpecial(
    var leftImg: String? = null,
    var rightImg: String? = null,
    var baseImg: String? = null,
    var isNoble: Boolean = false,
    var stayTime: Long = 0,
    // 是否是动态进场
    var isDynamic: Boolean = false
) : Parcelable,
    Serializable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DynamicEnterSpecial> = Creator()
    }

    class Creator : Parcelable.Creator<DynamicEnterSpecial> {

        override fun createFromParcel(parcel: Parcel): DynamicEnterSpecial {
            // Reads three strings, a boolean stored as an int (nonzero is true), the long, then
            // the second boolean.
            return DynamicEnterSpecial(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<DynamicEnterSpecial?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.leftImg)
        parcel.writeString(this.rightImg)
        parcel.writeString(this.baseImg)
        // Each boolean is written as 1 or 0 to match the nonzero test on read.
        parcel.writeInt(if (this.isNoble) 1 else 0)
        parcel.writeLong(this.stayTime)
        parcel.writeInt(if (this.isDynamic) 1 else 0)
    }
}
