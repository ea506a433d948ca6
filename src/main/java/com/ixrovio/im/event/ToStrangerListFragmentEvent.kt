/*
 * Carries a non-null session id string as a Parcelable event value. writeToParcel puts the id into
 * the Parcel as one string, and Creator.createFromParcel reads it back and asserts that it is
 * non-null. equals, hashCode and toString all derive from sessionId alone. Except for
 * describeContents and newArray, each override consults PatchDispatcher.dispatch first and returns
 * its result when isSupported is set. Otherwise it runs its body between paired AppMethodBeat.i
 * and AppMethodBeat.o calls.
 */
package com.ixrovio.im.event

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Desc: 前往陌生人列表fragment
 */
data class ToStrangerListFragmentEvent(var sessionId: String) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ToStrangerListFragmentEvent>

        init {
            AppMethodBeat.i(45493)
            CREATOR = ToStrangerListFragmentEvent.Creator()
            AppMethodBeat.o(45493)
        }
    }

    /**
     * Runs for every instance, including those built by createFromParcel, and does nothing except
     * the paired AppMethodBeat calls.
     */
    init {
        AppMethodBeat.i(45481)
        AppMethodBeat.o(45481)
    }

    class Creator : Parcelable.Creator<ToStrangerListFragmentEvent> {
        override fun createFromParcel(parcel: Parcel): ToStrangerListFragmentEvent {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 1474, 0)
            if (result.isSupported) {
                return result.result as ToStrangerListFragmentEvent
            }
            AppMethodBeat.i(45430)
            // !! throws NullPointerException when the next string in the Parcel is null. When
            // writeToParcel's own body runs, it writes the non-null sessionId, so a matching read
            // never hits this.
            var event = ToStrangerListFragmentEvent(parcel.readString()!!)
            AppMethodBeat.o(45430)
            return event

        }

        override fun newArray(size: Int): Array<ToStrangerListFragmentEvent?> {
            // Returns a null-filled array of the requested size; a negative size throws
            // NegativeArraySizeException.
            var array = arrayOfNulls<ToStrangerListFragmentEvent>(size)
            return array

        }
    }

    override fun describeContents(): Int {
        // Returning 0 reports that the Parcel contents include no file descriptors.
        var contents = 0
        return contents

    }

    override fun equals(other: Any?): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 1475, 4)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(45490)
        var isEqual = true
        if (this !== other) {
            // Two different instances match only when both are ToStrangerListFragmentEvent and
            // their sessionId strings are equal by content, not by reference.
            if (other is ToStrangerListFragmentEvent && this.sessionId == other.sessionId) {
                isEqual = true
            } else {
                isEqual = false
            }
        }
        AppMethodBeat.o(45490)
        return isEqual

    }

    override fun hashCode(): Int {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1475, 3)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(45489)
        // Uses String.hashCode of sessionId, so equal ids give equal hashes. Because sessionId is
        // a var, changing it on an instance stored in a hash-based collection changes its hash.
        var hash = this.sessionId.hashCode()
        AppMethodBeat.o(45489)
        return hash
    }


    override fun toString(): String {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1475, 2)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(45487)
        var text = "ToStrangerListFragmentEvent(sessionId=" + this.sessionId + ")"
        AppMethodBeat.o(45487)
        return text
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 1475, 5).isSupported) {
            return
        }
        AppMethodBeat.i(45492)
        // This single string is what createFromParcel reads back and checks with !!.
        parcel.writeString(this.sessionId)
        AppMethodBeat.o(45492)
    }

}
