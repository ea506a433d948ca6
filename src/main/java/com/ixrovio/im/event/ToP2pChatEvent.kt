/*
 * Carries a P2PChatExt as a Parcelable event value. ext is stored in the Parcel with Java
 * serialization, so P2PChatExt must be Serializable for writeToParcel to compile, and
 * createFromParcel casts whatever readSerializable returns back to that type. Equality, hashing
 * and the text form all delegate to ext. Every override apart from describeContents and newArray
 * checks PatchDispatcher.dispatch first and returns its result when isSupported is set.
 */
package com.ixrovio.im.event

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.message.data.P2PChatExt
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Desc: 前往会话
 */
data class ToP2pChatEvent(var ext: P2PChatExt) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ToP2pChatEvent>

        init {
            AppMethodBeat.i(45395)
            CREATOR = ToP2pChatEvent.Creator()
            AppMethodBeat.o(45395)
        }
    }

    /**
     * Runs on every construction, including from createFromParcel. It only makes a paired
     * AppMethodBeat.i/o call and touches no field.
     */
    init {
        AppMethodBeat.i(45371)
        AppMethodBeat.o(45371)
    }

    class Creator : Parcelable.Creator<ToP2pChatEvent> {
        override fun createFromParcel(parcel: Parcel): ToP2pChatEvent {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 1472, 0)
            if (result.isSupported) {
                return result.result as ToP2pChatEvent
            }
            AppMethodBeat.i(45335)
            // The cast to the non-null type throws if the serialized entry is null or is not a
            // P2PChatExt, so the Parcel must come from writeToParcel below.
            var event = ToP2pChatEvent((parcel.readSerializable() as P2PChatExt))
            AppMethodBeat.o(45335)
            return event
        }

        override fun newArray(size: Int): Array<ToP2pChatEvent?> {
            var array = arrayOfNulls<ToP2pChatEvent>(size)
            // Returns a null-filled array of the requested size for Parcel's array reading.
            return array
        }
    }

    override fun describeContents(): Int {
        var contents = 0
        return contents
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 1473, 4)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(45387)
        var isEqual = true
        if (this !== other) {
            // Delegates to P2PChatExt's own equals, so two events are equal exactly when their ext
            // values are.
            if (other is ToP2pChatEvent && this.ext == other.ext) {
                isEqual = true
            } else {
                isEqual = false
            }
        }
        AppMethodBeat.o(45387)
        return isEqual
    }

    override fun hashCode(): Int {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1473, 3)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(45385)
        // Uses ext's hash, which keeps it consistent with equals. Because ext is a var,
        // reassigning it changes the hash of an instance already stored in a hash-based
        // collection.
        var hash = this.ext.hashCode()
        AppMethodBeat.o(45385)
        return hash
    }

    override fun toString(): String {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1473, 2)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(45384)
        var text = "ToP2pChatEvent(ext=" + this.ext + ")"
        AppMethodBeat.o(45384)
        return text
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 1473, 5).isSupported) {
            return
        }
        AppMethodBeat.i(45391)
        // Serializes ext as a whole object graph, and this is the only entry in the payload.
        parcel.writeSerializable(this.ext)
        AppMethodBeat.o(45391)
    }
}
