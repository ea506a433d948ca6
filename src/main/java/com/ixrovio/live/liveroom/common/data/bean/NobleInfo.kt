package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A live member's noble standing, as the room's member lists carry it: its level and the level's
 * badge (shown beside the member).
 */
data class NobleInfo(var level: Int = 0, var levelIcon: String? = null) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(level)
        parcel.writeString(levelIcon)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<NobleInfo> {
        override fun createFromParcel(parcel: Parcel): NobleInfo = NobleInfo(parcel.readInt(), parcel.readString())

        override fun newArray(size: Int): Array<NobleInfo?> = arrayOfNulls(size)
    }
}
