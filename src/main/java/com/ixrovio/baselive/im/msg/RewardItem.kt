/*
 * Holds a reward's icons, name and type, and lets Android pass it through a Parcel. writeToParcel
 * writes three strings and then an int, and Creator.createFromParcel reads them back in that same
 * order, so any field change must update both sides together.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

data class RewardItem(
    var bigIcon: String,
    var name: String,
    var smallIcon: String,
    var type: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (!PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 8407, 7).isSupported) {
            AppMethodBeat.i(18273)
            parcel.writeString(bigIcon)
            parcel.writeString(name)
            parcel.writeString(smallIcon)
            parcel.writeInt(type)
            AppMethodBeat.o(18273)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<RewardItem> {

        override fun createFromParcel(parcel: Parcel): RewardItem {
            val patchRedirect = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 8406, 0)
            if (patchRedirect.isSupported) {
                return patchRedirect.result as RewardItem
            }
            AppMethodBeat.i(18242)
            // Only non-null strings are written, so the !! reads hold for parcels made by
            // writeToParcel. A parcel carrying a null string would throw here.
            RewardItem(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readInt()).run {
                AppMethodBeat.o(18242)
                return this
            }
        }

        override fun newArray(size: Int): Array<RewardItem?> {

            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RewardItem> = Creator()
    }
}
