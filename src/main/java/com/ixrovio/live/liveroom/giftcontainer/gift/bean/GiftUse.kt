package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Where a gift's use button leads.
 * Written from its callers (the gift panel and its cells); nullable fields travel as parcel values.
 */
data class GiftUse(
    val link: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(link)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GiftUse> {
        private val loader = GiftUse::class.java.classLoader

        override fun createFromParcel(parcel: Parcel): GiftUse = GiftUse(
            parcel.readString()
        )

        override fun newArray(size: Int): Array<GiftUse?> = arrayOfNulls(size)
    }
}
