/*
 * Parcelable event that carries a selected time range as two longs. writeToParcel writes startTime
 * and then endTime, and createFromParcel reads two longs back in the same order, so the two sides
 * must stay in step.
 */
package com.ixrovio.anchorcenter.data.event

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Nothing here checks that startTime is no later than endTime; any two values are stored as given.
 */
class PlayTimeSelectEvent(var startTime: Long, var endTime: Long) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 1161, 0).isSupported) {
            return
        }
        AppMethodBeat.i(8721)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
        AppMethodBeat.o(8721)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlayTimeSelectEvent> {
            override fun createFromParcel(parcel: Parcel): PlayTimeSelectEvent {
                // When the dispatch result is supported, its result is cast and returned in place
                // of reading the parcel.
                val result = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 1160, 0)
                if (result.isSupported) {
                    return result.result as PlayTimeSelectEvent
                }
                AppMethodBeat.i(8720)
                // The arguments evaluate left to right, so the first long read becomes startTime
                // and the second becomes endTime, matching writeToParcel.
                PlayTimeSelectEvent(
                        parcel.readLong(),
                        parcel.readLong()
                ).run {
                    AppMethodBeat.o(8720)
                    return this
                }
            }

            override fun newArray(size: Int): Array<PlayTimeSelectEvent?> {
                return arrayOfNulls(size)
            }
        }
    }
}
