/*
 * Parcelable event that holds a video ID and a start and end time, all as longs. writeToParcel
 * writes them in the order videoId, startTime, endTime, and createFromParcel reads three longs
 * back in that same order. Reordering either side would silently swap the values, for example by
 * putting the start time into videoId.
 */
package com.ixrovio.anchorcenter.data.event

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class PlayBackSettingsEvent(
        var videoId: Long,
        var startTime: Long,
        var endTime: Long
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 1159, 0).isSupported) {
            return
        }
        AppMethodBeat.i(8718)
        // This write order is the contract that createFromParcel's reads depend on.
        parcel.writeLong(videoId)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
        AppMethodBeat.o(8718)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlayBackSettingsEvent> {
            override fun createFromParcel(parcel: Parcel): PlayBackSettingsEvent {
                // A supported dispatch result is cast and returned without reading the parcel.
                val result = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 1158, 0)
                if (result.isSupported) {
                    return result.result as PlayBackSettingsEvent
                }
                AppMethodBeat.i(8717)
                // Kotlin evaluates arguments left to right, so the three readLong calls fill
                // videoId, startTime and endTime in parcel order.
                PlayBackSettingsEvent(
                        parcel.readLong(),
                        parcel.readLong(),
                        parcel.readLong()
                ).run {
                    AppMethodBeat.o(8717)
                    return this
                }
            }

            override fun newArray(size: Int): Array<PlayBackSettingsEvent?> {
                return arrayOfNulls(size)
            }
        }
    }
}
