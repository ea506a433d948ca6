package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * One quantity option of the gift panel's number list: the count, its description and tag image,
 * whether it is the chosen one, and whether it is the "choose all" entry.
 */
data class GiftNumber(
    val number: Int,
    val depict: String? = null,
    val tagImg: String? = null,
    var isSelect: Boolean = false,
    var isSelectFull: Boolean = false
) : Parcelable {
    class Creator : Parcelable.Creator<GiftNumber> {
        override fun createFromParcel(parcel: Parcel): GiftNumber {
            return GiftNumber(parcel.readInt(), parcel.readString(), parcel.readString(),
                parcel.readInt() != 0, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<GiftNumber?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GiftNumber> = Creator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(number)
        dest.writeString(depict)
        dest.writeString(tagImg)
        dest.writeInt(if (isSelect) 1 else 0)
        dest.writeInt(if (isSelectFull) 1 else 0)
    }
}
