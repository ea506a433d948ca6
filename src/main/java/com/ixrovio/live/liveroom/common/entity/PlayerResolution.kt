/*
 * Carries a width and height pair as a Parcelable, written and read as two ints in w-then-h order.
 */
package com.ixrovio.live.liveroom.common.entity

import android.os.Parcel
import android.os.Parcelable

data class PlayerResolution(var w: Int, var h: Int) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlayerResolution> {
            // Reads w before h to mirror writeToParcel; swapping either side would transpose the
            // value, e.g. 1280x720 arriving as 720x1280.
            override fun createFromParcel(parcel: Parcel): PlayerResolution {
                return PlayerResolution(
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<PlayerResolution?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(w)
        parcel.writeInt(h)
    }
}
