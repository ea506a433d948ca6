package com.ixrovio.userinfo.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The account's noble membership: status 0 is not opened, 1 and 2 opened; the schemes are the
 * pages that AccountNobleManager opens. Barrages: the level from which a noble may send them, the
 * count left this month and its text.
 */
class Noble(var status: Int = 0, var level: Int = 0, var openScheme: String? = null,
            var centerScheme: String? = null, var barrageBoundary: Int = 0, var remainBarrages: Int = 0,
            var remainBarragesDesc: String? = null) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(status)
        parcel.writeInt(level)
        parcel.writeString(openScheme)
        parcel.writeString(centerScheme)
        parcel.writeInt(barrageBoundary)
        parcel.writeInt(remainBarrages)
        parcel.writeString(remainBarragesDesc)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Noble> {
        override fun createFromParcel(parcel: Parcel): Noble =
                Noble(parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readString(),
                        parcel.readInt(), parcel.readInt(), parcel.readString())

        override fun newArray(size: Int): Array<Noble?> = arrayOfNulls(size)
    }
}
