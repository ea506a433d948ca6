/*
 * Carries one nullable scheme URL through an Android Parcel. writeToParcel writes it as a string,
 * and the nested Creator reads that single string back, so a null schemeUrl comes back as null.
 * Both methods first ask PatchDispatcher and return early with its outcome when it reports the
 * call as supported.
 */
package com.ixrovio.data.response

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class NewUserReceiveInfo (val schemeUrl: String?): Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 457, 0).isSupported) {
            return
        }
        AppMethodBeat.i(37230)
        parcel.writeString(schemeUrl)
        AppMethodBeat.o(37230)

    }

    class Creator : Parcelable.Creator<NewUserReceiveInfo> {
        override fun createFromParcel(parcel: Parcel): NewUserReceiveInfo {
            val patchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 456, 0)
            if (patchResult.isSupported) {
                return patchResult.result as NewUserReceiveInfo
            }
            AppMethodBeat.i(37179)
            val newUserReceiveInfo = NewUserReceiveInfo(parcel.readString())
            AppMethodBeat.o(37179)
            return newUserReceiveInfo
        }

        override fun newArray(size: Int): Array<NewUserReceiveInfo?> {
            return arrayOfNulls<NewUserReceiveInfo>(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewUserReceiveInfo>

        init {
            AppMethodBeat.i(37235)
            CREATOR = Creator()
            AppMethodBeat.o(37235)
        }
    }
}
