/*
 * Holds one nullable volume value, defaulting to 100, and moves it through an Android Parcel.
 * writeToParcel writes a presence flag of 1 or 0, and writes the int only when the volume is
 * present. Creator.createFromParcel reads the flag first and reads the int only when the flag is
 * nonzero, so the two methods must keep the same order and layout. The companion exposes the
 * Creator as the static CREATOR field that Parcelable lookup requires.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract.micoperation

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

data class AdjustVolumeContent(var volume: Int? = 100) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // When the dispatcher reports the call as supported, the method returns here and nothing
        // is written to the parcel.
        val result = PatchDispatcher.dispatch(arrayOf<Any>(parcel, flags), this, false, 5928, 4)
        if (result.isSupported) {
            return
        }
        AppMethodBeat.i(58106)
        val volume = this.volume
        // A volume of 80 writes 1 and then 80. A null volume writes only 0, which reads back as
        // null rather than the default 100.
        if (volume != null) {
            parcel.writeInt(1)
            parcel.writeInt(volume)
        } else {
            parcel.writeInt(0)
        }
        AppMethodBeat.o(58106)
    }

    class Creator : Parcelable.Creator<AdjustVolumeContent> {
        override fun createFromParcel(parcel: Parcel): AdjustVolumeContent {
            val result = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 5927, 0)
            if (result.isSupported) {
                return result.result as AdjustVolumeContent
            }
            AppMethodBeat.i(58099)
            // Kotlin evaluates this left to right, so the flag is read before the value, and a
            // flag of 0 leaves the value unread.
            val adjustVolumeContent = AdjustVolumeContent(if (parcel.readInt() != 0) parcel.readInt() else null)
            AppMethodBeat.o(58099)
            return adjustVolumeContent
        }

        override fun newArray(i: Int): Array<AdjustVolumeContent?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdjustVolumeContent>

        init {
            AppMethodBeat.i(58107)
            CREATOR = Creator()
            AppMethodBeat.o(58107)
        }
    }
}
