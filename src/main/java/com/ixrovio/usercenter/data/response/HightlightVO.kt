/*
 * Parcels one highlight entry as two ints, open as 1 or 0 followed by syncAppType, and Creator
 * reads them back in that order, treating any nonzero first int as true.
 */
package com.ixrovio.usercenter.data.response

import android.os.Parcel
import android.os.Parcelable

data class HightlightVO(var open: Boolean = false, var syncAppType: Int) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (open) 1 else 0)
        parcel.writeInt(syncAppType)
    }

    class Creator : Parcelable.Creator<HightlightVO> {
        /**
         * Kotlin evaluates arguments left to right, which matches the write order.
         */
        override fun createFromParcel(parcel: Parcel) = HightlightVO(parcel.readInt() != 0, parcel.readInt())

        override fun newArray(size: Int): Array<HightlightVO?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HightlightVO> = Creator()
    }
}
