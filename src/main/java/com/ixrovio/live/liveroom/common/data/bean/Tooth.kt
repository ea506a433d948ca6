/*
 * Holds a tooth number, an int state and an open flag, and parcels them as three ints in
 * declaration order; CREATOR reads them back in that order.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable

data class Tooth(
        val toothNo: Int, // 用来标识牙齿编号
        var state: Int,
        var isOpen: Boolean) : Parcelable {


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(toothNo)
        dest.writeInt(state)
        // isOpen is stored as 1 or 0 and restored as nonzero equals true.
        dest.writeInt(if (isOpen) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Tooth?> = object : Parcelable.Creator<Tooth?> {
            override fun createFromParcel(source: Parcel): Tooth? {
                return Tooth(
                        source.readInt(),
                        source.readInt(),
                        source.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Tooth?> {
                return arrayOfNulls(size)
            }
        }
    }
}
