/*
 * Parcels one success flag, with the write side storing the Boolean as an int of 1 or 0.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat

data class ReceiveRedpacketResult(val success: Boolean) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(24795)
        parcel.writeInt(if (success) 1 else 0)
        AppMethodBeat.o(24795)
    }

    companion object CREATOR : Parcelable.Creator<ReceiveRedpacketResult> {
        override fun createFromParcel(parcel: Parcel): ReceiveRedpacketResult {
            AppMethodBeat.i(24758)
            // Any nonzero int reads as true, so 1 gives true and 0 gives false. A value such as 2
            // would also read as true.
            return ReceiveRedpacketResult(parcel.readInt() != 0).apply {
                AppMethodBeat.o(24758)
            }
        }

        override fun newArray(size: Int): Array<ReceiveRedpacketResult?> {
            return arrayOfNulls(size)
        }
    }
}
