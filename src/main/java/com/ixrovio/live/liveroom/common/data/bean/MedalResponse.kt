/*
 * Describes a medal by its id, name and icon, and passes it through a Parcel as one long followed
 * by two strings. Creator.createFromParcel must read the values back in that same order.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

data class MedalResponse(
    var medalId: Long,// (integer): 勋章id ,
    var medalName: String,// (string): 勋章名字 ,
    var medalIcon: String// (string): 勋章图片
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A supported dispatcher result returns before the long and the strings are written.
        val patchRedirect = PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 3178, 6)
        if (patchRedirect.isSupported) return
        AppMethodBeat.i(23524)
        parcel.writeLong(medalId)
        parcel.writeString(medalName)
        parcel.writeString(medalIcon)
        AppMethodBeat.o(23524)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MedalResponse> = Creator()
    }

    class Creator : Parcelable.Creator<MedalResponse> {
        override fun createFromParcel(parcel: Parcel): MedalResponse {
            val patchRedirect = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 3177, 0)
            if (patchRedirect.isSupported) return patchRedirect.result as MedalResponse
            AppMethodBeat.i(23507)
            val medalResponse =
                MedalResponse(parcel.readLong(), parcel.readString() ?: "", parcel.readString() ?: "")
            AppMethodBeat.o(23507)
            return medalResponse
        }

        override fun newArray(size: Int): Array<MedalResponse?> {
            return arrayOfNulls(size)
        }
    }
}
