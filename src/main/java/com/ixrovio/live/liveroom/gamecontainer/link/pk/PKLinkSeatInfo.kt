/*
 * Holds one PK link seat's nickname, avatar URL, state and role, and converts it to and from a
 * Parcel. writeToParcel writes the four fields in a fixed order, and createFromParcel reads them
 * back in that same order, so any change to one must be mirrored in the other.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.pk

import android.os.Parcel
import android.os.Parcelable
import com.ixrovio.live.liveroom.gamecontainer.avlink.pk.PKLinkSeatState

data class PKLinkSeatInfo(
        var nickName: String? = "",
        var avatarUrl: String? = "",
        var state: PKLinkSeatState,
        var role: Int = 1

) : Parcelable {
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PKLinkSeatInfo> = object : Parcelable.Creator<PKLinkSeatInfo> {
            override fun createFromParcel(parcel: Parcel): PKLinkSeatInfo {
                // The state travels as its enum constant name, so a missing or unknown name makes
                // this call throw.
                return PKLinkSeatInfo(parcel.readString(), parcel.readString(), PKLinkSeatState.valueOf(parcel.readString()!!), parcel.readInt())

            }

            override fun newArray(size: Int): Array<PKLinkSeatInfo?> {
                return arrayOfNulls(size)
            }

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nickName)
        parcel.writeString(avatarUrl)
        parcel.writeString(state.name)
        parcel.writeInt(role)
    }
}
