/*
 * Moves a pair of ints, Action and tabValue, through an Android Parcel. writeToParcel writes
 * Action first and tabValue second. The nested Creator rebuilds the event from two reads in that
 * same order, so changing the order on only one side would swap the two values. Both methods defer
 * to PatchDispatcher first and skip their bodies when it reports the call as supported.
 */
package com.ixrovio.data.response

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class TabCheckEvent(action: Int, tabValue: Int) : Parcelable {
    var Action: Int = action
    var tabValue: Int = tabValue

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 459, 0).isSupported) {
            return
        }
        AppMethodBeat.i(37306)
        parcel.writeInt(Action)
        parcel.writeInt(tabValue)
        AppMethodBeat.o(37306)
    }

    class Creator : Parcelable.Creator<TabCheckEvent> {
        override fun createFromParcel(parcel: Parcel): TabCheckEvent {
            val patchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 458, 0)
            if (patchResult.isSupported) {
                return patchResult.result as TabCheckEvent
            }
            AppMethodBeat.i(37271)
            // Kotlin evaluates arguments left to right, so the first readInt fills action and the
            // second fills tabValue, matching the write order.
            val tabCheckEvent = TabCheckEvent(parcel.readInt(), parcel.readInt())
            AppMethodBeat.o(37271)
            return tabCheckEvent
        }

        override fun newArray(size: Int): Array<TabCheckEvent?> {
            return arrayOfNulls<TabCheckEvent>(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TabCheckEvent>

        init {
            AppMethodBeat.i(37307)
            CREATOR = Creator()
            AppMethodBeat.o(37307)
        }
    }
}
