/*
 * Parcelable event that carries the ID of a video to remove. writeToParcel writes the ID as one
 * long, and CREATOR reads one long back into a new instance, so the written and read layouts must
 * match.
 */
package com.ixrovio.anchorcenter.data.event

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class RemoveVideoEvent(var videoId: Long) : Parcelable {

    /**
     * When the dispatch result is supported, the parcel is left unwritten.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 1163, 0).isSupported) {
            return
        }
        AppMethodBeat.i(8725)
        parcel.writeLong(videoId)
        AppMethodBeat.o(8725)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RemoveVideoEvent> {
            override fun createFromParcel(parcel: Parcel): RemoveVideoEvent {
                // A supported dispatch result is cast to RemoveVideoEvent and returned in place of
                // reading the parcel.
                val result = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 1162, 0)
                if (result.isSupported) {
                    return result.result as RemoveVideoEvent
                }
                AppMethodBeat.i(8723)
                // The single long read here must match the single writeLong in writeToParcel.
                RemoveVideoEvent(
                        parcel.readLong()
                ).run {
                    AppMethodBeat.o(8723)
                    return this
                }
            }

            override fun newArray(size: Int): Array<RemoveVideoEvent?> {
                return arrayOfNulls(size)
            }
        }
    }
}
