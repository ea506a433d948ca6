/*
 * Carries one popup flag through an Android Parcel. writeToParcel stores it as the int 1 or 0, and
 * the nested Creator reads that int back. Any nonzero int becomes true. Both methods first ask
 * PatchDispatcher, and when it reports the call as supported they skip their own body.
 */
package com.ixrovio.data.response

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class NewUserLeadInfo(val popup: Boolean): Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 455, 0).isSupported) {
            return
        }
        AppMethodBeat.i(37167)
        parcel.writeInt(if (popup) 1 else 0)
        AppMethodBeat.o(37167)
    }

    class Creator : Parcelable.Creator<NewUserLeadInfo> {
        override fun createFromParcel(parcel: Parcel): NewUserLeadInfo {
            val patchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 454, 0)
            if (patchResult.isSupported) {
                return patchResult.result as NewUserLeadInfo
            }
            AppMethodBeat.i(37146)
            val newUserLeadInfo = NewUserLeadInfo(parcel.readInt() != 0)
            AppMethodBeat.o(37146)
            return newUserLeadInfo
        }

        override fun newArray(size: Int): Array<NewUserLeadInfo?> {
            return arrayOfNulls<NewUserLeadInfo>(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewUserLeadInfo>

        init {
            AppMethodBeat.i(37170)
            CREATOR = Creator()
            AppMethodBeat.o(37170)
        }
    }
}
