/*
 * Bundles the strings needed to share a live room: link, icon, title, description, router, source,
 * anchor ids and room id. writeToParcel writes the nine values in constructor order, and
 * Creator.createFromParcel reads them back by position. The two sequences must stay in step,
 * because adding a field to only one side shifts every later value into the wrong property.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

data class LiveShareData(
    var shareUrl: String?,
    var shareIcon: String?,
    var shareTitle: String?,
    var shareDesc: String?,
    var shareRouter: String?,
    var shareSource: String?,
    var anchorId: String?,
    var anchorUid: String?,
    var liveRoomId: String? = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A supported dispatcher result ends the call before any string is written.
        val patchRedirect = PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 3174, 4)
        if (patchRedirect.isSupported) return
        AppMethodBeat.i(23484)
        parcel.writeString(shareUrl)
        parcel.writeString(shareIcon)
        parcel.writeString(shareTitle)
        parcel.writeString(shareDesc)
        parcel.writeString(shareRouter)
        parcel.writeString(shareSource)
        parcel.writeString(anchorId)
        parcel.writeString(anchorUid)
        // It is written last, so it must also be the ninth value read back in createFromParcel.
        parcel.writeString(liveRoomId)
        AppMethodBeat.o(23484)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveShareData> = Creator()
    }


    class Creator : Parcelable.Creator<LiveShareData> {
        override fun createFromParcel(parcel: Parcel): LiveShareData {
            val patchRedirect = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 3173, 0)
            if (patchRedirect.isSupported) return patchRedirect.result as LiveShareData
            AppMethodBeat.i(23451)
            // Each readString feeds the next constructor parameter in turn. All nine are passed,
            // so the empty-string default of liveRoomId is never used here, and a null written for
            // it stays null.
            val liveShareData = LiveShareData(
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString()
            )
            AppMethodBeat.o(23451)
            return liveShareData
        }

        override fun newArray(size: Int): Array<LiveShareData?> {
            return arrayOfNulls(size)
        }
    }
}
