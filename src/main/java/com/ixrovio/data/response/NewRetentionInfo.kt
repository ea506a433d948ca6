/*
 * Parcelable dialog data that pairs an optional list of LiveRoomInfo with three strings; a
 * presence flag and a count frame the list, so createFromParcel can tell a null list from an empty
 * one and read exactly as many items as were written.
 */
package com.ixrovio.data.response

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.live.data.LiveRoomInfo

class NewRetentionInfo(
    val liveRoomInfoVoList: List<LiveRoomInfo>? = null,
    val dialogButtonText: String?,
    var dialogHintImageUrl: String?,
    var dialogTitle: String?,

): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(37124)
        // The layout is 1, then the size, then each item, or a lone 0 for a null list; a two-item
        // list writes 1, 2, item, item, followed by the three strings.
        liveRoomInfoVoList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for (redBag in it) {
                parcel.writeParcelable(redBag, flags)
            }
        } ?: parcel.writeInt(0)
        parcel.writeString(dialogButtonText)
        parcel.writeString(dialogHintImageUrl)
        parcel.writeString(dialogTitle)
        AppMethodBeat.o(37124)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<NewRetentionInfo> = object : Parcelable.Creator<NewRetentionInfo> {
            override fun createFromParcel(parcel: Parcel): NewRetentionInfo {
                AppMethodBeat.i(37044)
                val redBagList = when (parcel.readInt()) {
                    0 -> null
                    else -> parcel.readInt().let { size ->
                        ArrayList<LiveRoomInfo>(size).also {
                            // The loop counts down from size, so size 0 reads no items and yields
                            // an empty list rather than null.
                            var i = size
                            while (i != 0) {
                                // Items load with this class's class loader, and the !! throws if
                                // an item reads back as null.
                                it.add(parcel.readParcelable<LiveRoomInfo>(NewRetentionInfo::class.java.classLoader)!!)
                                --i
                            }
                        }
                    }
                }
                val dialogButtonText = parcel.readString()
                val dialogHintImageUrl = parcel.readString()
                val dialogTitle = parcel.readString()
                return NewRetentionInfo(redBagList, dialogButtonText, dialogHintImageUrl, dialogTitle).also {
                    AppMethodBeat.o(37044)
                }
            }

            override fun newArray(size: Int): Array<NewRetentionInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
