/*
 * Wraps a single keyboard height in a Parcelable event value. The height travels through a Parcel
 * as one Int, written by writeToParcel and read back by Creator.createFromParcel. toString,
 * writeToParcel and createFromParcel first consult PatchDispatcher.dispatch and return its result
 * when isSupported is set, while equals and hashCode compute straight from keyHeight with no
 * dispatch or AppMethodBeat calls.
 */
package com.ixrovio.im.event

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

data class MsgKeyboardEvent(var keyHeight: Int) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MsgKeyboardEvent>

        init {
            AppMethodBeat.i(45311)
            CREATOR = MsgKeyboardEvent.Creator()
            AppMethodBeat.o(45311)
        }
    }

    class Creator : Parcelable.Creator<MsgKeyboardEvent> {
        override fun createFromParcel(parcel: Parcel): MsgKeyboardEvent {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 1469, 0)
            if (result.isSupported) {
                return result.result as MsgKeyboardEvent
            }
            AppMethodBeat.i(45262)
            // Reads the single Int that writeToParcel wrote; the payload holds nothing else, so
            // adding a field means changing both sides in the same order.
            var event = MsgKeyboardEvent(parcel.readInt())
            AppMethodBeat.o(45262)
            return event
        }

        override fun newArray(size: Int): Array<MsgKeyboardEvent?> {
            var array = arrayOfNulls<MsgKeyboardEvent>(size)
            return array
        }
    }

    override fun describeContents(): Int {
        // Returning 0 reports that the Parcel contents include no file descriptors.
        var contents = 0
        return contents
    }

    override fun equals(other: Any?): Boolean {
        // Identical references stay true. Otherwise equality needs the same type and the same
        // keyHeight.
        var isEqual = true
        if (this !== other) {
            if (other is MsgKeyboardEvent && this.keyHeight == other.keyHeight) {
                isEqual = true
            } else {
                isEqual = false
            }
        }
        return isEqual
    }

    override fun hashCode(): Int {
        // The hash is keyHeight itself, so 300 hashes to 300. Because keyHeight is a var, changing
        // it on an instance already held in a hash-based collection leaves that instance filed
        // under its old hash.
        var hash = this.keyHeight
        return hash
    }

    override fun toString(): String {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1470, 1)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(45304)
        var text = "MsgKeyboardEvent(keyHeight=" + this.keyHeight + ")"
        AppMethodBeat.o(45304)
        return text
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 1470, 2).isSupported) {
            return
        }
        AppMethodBeat.i(45309)
        parcel.writeInt(this.keyHeight)
        AppMethodBeat.o(45309)
    }
}
