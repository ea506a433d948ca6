/*
 * Wraps one string as a picker wheel entry, returned by getPickerViewText. Parcelable writes and
 * reads that single string, so items can be passed through Bundles and Intents.
 */
package com.ixrovio.briralio.widget

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.component.picker.wheelview.interfaces.LuxPickerViewData

class XxqPickerItem(var pickStr: String = "") : Parcelable, LuxPickerViewData {

    init {
        AppMethodBeat.i(37449)
        AppMethodBeat.o(37449)
    }

    override fun getPickerViewText(): String? = pickStr

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(37453)
        parcel.writeString(pickStr)
        AppMethodBeat.o(37453)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<XxqPickerItem> {
        override fun createFromParcel(parcel: Parcel): XxqPickerItem {
            AppMethodBeat.i(37436)
            // The !! assertion requires a non-null string at this position. writeToParcel always
            // writes the non-null pickStr, so a round trip holds.
            val xxqPickerItem = XxqPickerItem(parcel.readString()!!)
            AppMethodBeat.o(37436)
            return xxqPickerItem
        }

        override fun newArray(size: Int): Array<XxqPickerItem?> {
            return arrayOfNulls(size)
        }
    }
}
