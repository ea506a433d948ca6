/*
 * Carries one link record (ids, type, creation time and two avatars) across Android Parcels.
 * writeToParcel and CREATOR.createFromParcel must walk the eight fields in the same order, because
 * a Parcel stores no field names.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat

data class RTPLinkData(var linkId: Long,
                       var anchorUid: String,
                       var uid: String,
                       var userId: String,
                       var type: Int,
                       var createTime: Long,
                       var anchorAvatar: String,
                       var userAvatar: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(24686)
        parcel.writeLong(linkId)
        parcel.writeString(anchorUid)
        parcel.writeString(uid)
        parcel.writeString(userId)
        parcel.writeInt(type)
        parcel.writeLong(createTime)
        parcel.writeString(anchorAvatar)
        parcel.writeString(userAvatar)
        AppMethodBeat.o(24686)
    }

    companion object CREATOR : Parcelable.Creator<RTPLinkData> {
        override fun createFromParcel(parcel: Parcel): RTPLinkData {
            AppMethodBeat.i(24637)
            // Fields are read in write order. Each !! throws if a string slot held null, which
            // writeToParcel never produces for these non-null fields.
            return RTPLinkData(parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!).apply {
                // apply lets the exit marker, paired by id with the entry call, run after
                // construction and before the object is returned.
                AppMethodBeat.o(24637)
            }
        }

        override fun newArray(size: Int): Array<RTPLinkData?> {
            return arrayOfNulls(size)
        }


    }
}
