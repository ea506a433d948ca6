/*
 * Parcelable event that carries the ID of a video whose playback is cancelled. writeToParcel
 * writes the ID as one long, and CREATOR reads exactly one long back into a new instance, so both
 * sides must change together.
 */
package com.ixrovio.anchorcenter.data.event

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class CancelVideoEvent(var videoId: Long) : Parcelable {

    /**
     * When the dispatch result is supported, nothing is written to the parcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 1157, 0).isSupported) {
            return
        }
        AppMethodBeat.i(8715)
        parcel.writeLong(videoId)
        AppMethodBeat.o(8715)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CancelVideoEvent> {
            // A supported dispatch result is cast and returned in place of reading the parcel.
            // Otherwise one long is read as the videoId.
            override fun createFromParcel(parcel: Parcel): CancelVideoEvent {
                val result = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 1156, 0)
                if (result.isSupported) {
                    return result.result as CancelVideoEvent
                }
                AppMethodBeat.i(8713)
                CancelVideoEvent(parcel.readLong()).run {
                    AppMethodBeat.o(8713)
                    return this
                }
            }

            override fun newArray(size: Int): Array<CancelVideoEvent?> {
                return arrayOfNulls(size)
            }
        }
    }
}
