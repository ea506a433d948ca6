/*
 * Carries an action string and an optional scheme as a Parcelable. writeToParcel writes action and
 * then scheme, and Creator.createFromParcel reads them back in that same order, so the two must
 * change together.
 */
package com.ixrovio.live.pages.common.msg

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class DialogCloseEvent(action: String, scheme: String?) : Parcelable {

    val ACTION_EVENT = "yrlive_closeActivityDialog"
    var action: String = action
        set(value) {
            // A supported dispatch skips the assignment and keeps the old action.
            if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 6210, 0).isSupported) return
            AppMethodBeat.i(59163)
            field = value
            AppMethodBeat.o(59163)
        }
    var scheme: String? = scheme

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 6210, 1).isSupported) return
        AppMethodBeat.i(59165)
        parcel.writeString(action)
        parcel.writeString(scheme)
        AppMethodBeat.o(59165)
    }

    class Creator : Parcelable.Creator<DialogCloseEvent> {
        override fun createFromParcel(parcel: Parcel): DialogCloseEvent {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 6209, 0)
            if (patchResult.isSupported) return patchResult.result as DialogCloseEvent
            AppMethodBeat.i(59162)
            // action is read with !!, so a parcel whose first string is null throws
            // NullPointerException here.
            val dialogCloseEvent = DialogCloseEvent(parcel.readString()!!, parcel.readString())
            AppMethodBeat.o(59162)

            return dialogCloseEvent

        }

        override fun newArray(size: Int): Array<DialogCloseEvent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DialogCloseEvent> = Creator()
    }

}
