/*
 * Carries a width and height through an Android Parcel; it has no equals of its own, so two
 * instances with equal sizes still compare unequal.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat

class SizeInfo(val width: Int, val height: Int) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(18949)
        parcel.writeInt(width)
        parcel.writeInt(height)
        AppMethodBeat.o(18949)
    }

    companion object CREATOR : Parcelable.Creator<SizeInfo> {
        override fun createFromParcel(parcel: Parcel): SizeInfo {
            AppMethodBeat.i(18941)
            // Reads back in write order: SizeInfo(1080, 1920) writes 1080 then 1920, so swapping
            // these reads would give width 1920.
            val width = parcel.readInt()
            val height = parcel.readInt()
            val sizeInfo = SizeInfo(width, height)
            AppMethodBeat.o(18941)
            return sizeInfo
        }

        override fun newArray(size: Int): Array<SizeInfo?> = arrayOfNulls(size)
    }
}
