/*
 * Holds one box entry's level, icons, receive flag, countdown, count and hidden flag, and carries
 * it across Android Parcel boundaries. writeToParcel writes the nine properties in constructor
 * order and CREATOR reads them back in that same order, so both sides must change together.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 时光宝箱详情
 */
data class TimeBoxDetail(
        var level: Int,
        var icon: String,
        var canReceive: Boolean,
        var countdown: Long,
        var num: Int,
        var dynamicIcon: String,
        var backgroud: String,
        var hidden: Boolean,
        val staticIcon: String
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(level)
        dest.writeString(icon)
        // Booleans travel as ints, 1 or 0; the reader treats any nonzero value as true.
        dest.writeInt(if (canReceive) 1 else 0)
        dest.writeLong(countdown)
        dest.writeInt(num)
        dest.writeString(dynamicIcon)
        dest.writeString(backgroud)
        dest.writeInt(if (hidden) 1 else 0)
        dest.writeString(staticIcon)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TimeBoxDetail> {
            override fun createFromParcel(source: Parcel): TimeBoxDetail {
                // Reads must mirror the write order exactly, or every later field shifts. The !!
                // holds because each string property is non-null when written.
                return TimeBoxDetail(
                        source.readInt(),
                        source.readString()!!,
                        source.readInt() != 0,
                        source.readLong(),
                        source.readInt(),
                        source.readString()!!,
                        source.readString()!!,
                        source.readInt() != 0,
                        source.readString()!!
                )
            }

            override fun newArray(size: Int): Array<TimeBoxDetail?> {
                return arrayOfNulls(size)
            }
        }
    }
}
