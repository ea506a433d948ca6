/*
 * A volume level carries a description and a selected flag, and it can travel through a Parcel.
 * writeToParcel and CREATOR must keep the same field order.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract.micoperation

import android.os.Parcel
import android.os.Parcelable

/**
 * @param volume 音量大小
 * @param text 音量描述
 * @param isSelected 是否选中
 */
data class VolumeLevel(
        var volume: Int,
        var text: String?,
        var isSelected: Boolean
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(volume)
        parcel.writeString(text)
        // The Boolean is written as 1 or 0, and createFromParcel treats any nonzero value as true.
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VolumeLevel> = object : Parcelable.Creator<VolumeLevel> {
            override fun createFromParcel(parcel: Parcel): VolumeLevel = VolumeLevel(parcel.readInt(), parcel.readString(), parcel.readInt() != 0)
            override fun newArray(size: Int): Array<VolumeLevel?> = arrayOfNulls(size)
        }
    }
}
