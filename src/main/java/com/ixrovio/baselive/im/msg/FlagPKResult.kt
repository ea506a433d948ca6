/*
 * Carries two optional PKResult values, one for this room and one for the other room, across
 * Android Parcels. Both are written with writeSerializable and read back with readSerializable in
 * the same order, so PKResult must be Serializable and the write and read sides must stay in step.
 * Equality, hashing and toString all use both fields. Each method defers to PatchDispatcher's
 * result whenever that result reports supported.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.sona.data.entity.PKResult

data class FlagPKResult(
    val myRoomPKResult : PKResult? = null,
    val otherRoomPKResult : PKResult? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 8273, 4).isSupported) return
        AppMethodBeat.i(13304);
        // A null field is written as a serialized null and read back as null, so no separate
        // presence flag is needed here.
        parcel.writeSerializable(myRoomPKResult)
        parcel.writeSerializable(otherRoomPKResult)
        AppMethodBeat.o(13304);
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        val patch: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8273, 1)
        if (patch.isSupported) return patch.result as String
        AppMethodBeat.i(13301);
        val description =  ("FlagPKResult(" +
                "myRoomPKResult=$myRoomPKResult, " +
                "otherRoomPKResult=$otherRoomPKResult)")
        AppMethodBeat.o(13301);
        return description
    }
    override fun hashCode(): Int {
        val patch: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8273, 2)
        if (patch.isSupported) return patch.result as Int
        AppMethodBeat.i(13302);
        // Null fields count as 0. If both are null the hash is 0, and if only otherRoomPKResult is
        // present with hash h the result is 31*0 + h = h.
        var result = myRoomPKResult?.hashCode() ?: 0
        result = 31 * result + (otherRoomPKResult?.hashCode() ?: 0)
        AppMethodBeat.o(13302);
        return result
    }

    override fun equals(other: Any?): Boolean {
        val patch: PatchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 8273, 3)
        if (patch.isSupported) return patch.result as Boolean
        AppMethodBeat.i(13303);
        if (this === other) { AppMethodBeat.o(13303); return true }

        if (other !is FlagPKResult) { AppMethodBeat.o(13303); return false }
        if (myRoomPKResult != other.myRoomPKResult) { AppMethodBeat.o(13303); return false }
        if (otherRoomPKResult != other.otherRoomPKResult) { AppMethodBeat.o(13303); return false }
        AppMethodBeat.o(13303);
        return true
    }

    class Creator : Parcelable.Creator<FlagPKResult> {
        override fun createFromParcel(parcel: Parcel): FlagPKResult {
            val patch: PatchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 8272, 0)
            if (patch.isSupported) return patch.result as FlagPKResult
            AppMethodBeat.i(13287);
            // The casts to PKResult? accept null. They throw ClassCastException if the parcel
            // holds some other Serializable type at that position.
            val pkResult = FlagPKResult(
                parcel.readSerializable() as PKResult?,
                parcel.readSerializable() as PKResult?)
            AppMethodBeat.o(13287);
            return pkResult
        }

        /**
         * Returns an array of nulls of the requested length, which the Parcel machinery then
         * fills.
         */
        override fun newArray(size: Int): Array<FlagPKResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        init {
            AppMethodBeat.i(13305);
        }

        @JvmField
        val CREATOR: Parcelable.Creator<FlagPKResult> = Creator()

        init {
            AppMethodBeat.o(13305);
        }
    }

}
