/*
 * Holds four nullable strings about a live room's anchor and moves them through an Android Parcel.
 * writeToParcel and Creator.createFromParcel handle the strings in the same fixed order, because a
 * Parcel stores bare values with no field names.
 */
package com.ixrovio.lux.live.data

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

data class LiveRoomAnchorInfo(
    val anchorUid: String? = "",
    val anchorNickName: String? = "",
    val anchorAvatar: String? = "",
    val city: String? = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A dispatch result with isSupported set ends the call before anything is written.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 6690, 4).isSupported) {
            return
        }
        AppMethodBeat.i(7585)
        // This order must stay in step with the read order in createFromParcel; swapping two
        // writes swaps the values read back.
        parcel.writeString(anchorUid)
        parcel.writeString(anchorNickName)
        parcel.writeString(anchorAvatar)
        parcel.writeString(city)
        AppMethodBeat.o(7585)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<LiveRoomAnchorInfo> {
        override fun createFromParcel(parcel: Parcel): LiveRoomAnchorInfo {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 6689, 0)
            if (result.isSupported) {
                return result.result as LiveRoomAnchorInfo
            }
            AppMethodBeat.i(7572)
            // The four positional reads fill anchorUid through city; a string written as null
            // reads back as null, not as the empty-string default.
            val liveRoomAnchorInfo = LiveRoomAnchorInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
            AppMethodBeat.o(7572)
            return liveRoomAnchorInfo
        }

        override fun newArray(size: Int): Array<LiveRoomAnchorInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveRoomAnchorInfo> = Creator()
    }

}
