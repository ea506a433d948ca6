package com.ixrovio.usercenter.personal.event

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

data class UnreadEvent(var unreadCount: Int): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UnreadEvent> = object: Parcelable.Creator<UnreadEvent> {
            override fun createFromParcel(source: Parcel): UnreadEvent {
                val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(source), this, false, 951, 0)
                if (result.isSupported) return result.result as UnreadEvent
                AppMethodBeat.i(51648)
                val unreadEvent = UnreadEvent(source.readInt())
                AppMethodBeat.o(51648)
                return unreadEvent
            }

            override fun newArray(size: Int): Array<UnreadEvent?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 952, 2).isSupported) return
        AppMethodBeat.i(51657)
        parcel.writeInt(unreadCount)
        AppMethodBeat.o(51657)
    }

}
