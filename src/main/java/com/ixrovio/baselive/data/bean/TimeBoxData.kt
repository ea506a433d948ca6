/*
 * Parcels a record of a user flag, a count and two effect strings; the writer and Creator use the
 * same field order, with a presence int before each nullable Boolean or Int.
 */
package com.ixrovio.baselive.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

data class TimeBoxData(
    val newUser: Boolean?,
    val unTakenNum: Int?,
    val normalDynamicEffect: String?,
    val advancedDynamicEffect: String,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(parcel, flags), this, false, 8071, 4).isSupported) return
        AppMethodBeat.i(7199)
        newUser?.also {
            parcel.writeInt(1)
            // A Boolean becomes two ints: true gives 1 then 1, false gives 1 then 0, null gives
            // just 0.
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        unTakenNum?.also {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(normalDynamicEffect)
        // This string is declared non-null, so it is written without a presence flag.
        parcel.writeString(advancedDynamicEffect)
        AppMethodBeat.o(7199)
    }

    class Creator : Parcelable.Creator<TimeBoxData> {

        override fun createFromParcel(parcel: Parcel): TimeBoxData {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 8070, 0)
            if (patchResult.isSupported) return patchResult.result as TimeBoxData
            AppMethodBeat.i(7164)
            val timeBoxData = TimeBoxData(
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString()!!,
            )
            AppMethodBeat.o(7164)
            return timeBoxData
        }

        override fun newArray(size: Int) = arrayOfNulls<TimeBoxData>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimeBoxData> = Creator()
    }
}
