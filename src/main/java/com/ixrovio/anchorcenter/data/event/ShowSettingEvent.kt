/*
 * Parcelable event that carries one show flag. The flag travels as an int because the parcel is
 * written with writeInt: true becomes 1 and false becomes 0. createFromParcel turns that int back
 * into the boolean.
 */
package com.ixrovio.anchorcenter.data.event

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class ShowSettingEvent(var show: Boolean) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // When the dispatch result is supported, nothing is written.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 1165, 0).isSupported) {
            return
        }
        AppMethodBeat.i(8728)
        parcel.writeInt(if (show) 1 else 0)
        AppMethodBeat.o(8728)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ShowSettingEvent> {
            override fun createFromParcel(parcel: Parcel): ShowSettingEvent {
                // A supported dispatch result is cast and returned in place of reading the parcel.
                val result = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 1164, 0)
                if (result.isSupported) {
                    return result.result as ShowSettingEvent
                }
                AppMethodBeat.i(8727)
                ShowSettingEvent(
                        parcel.readInt() != 0
                ).run {
                    AppMethodBeat.o(8727)
                    return this
                }
            }

            override fun newArray(size: Int): Array<ShowSettingEvent?> {
                return arrayOfNulls(size)
            }
        }
    }
}
