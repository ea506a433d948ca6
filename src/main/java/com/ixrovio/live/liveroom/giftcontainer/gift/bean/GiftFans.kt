package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A fans-club gift: exclusive to the club, and its status (0: the user may not send it yet).
 * Written from its callers (the gift panel and its cells); nullable fields travel as parcel values.
 */
data class GiftFans(
    val isExclusiveGift: Boolean? = null,
    val fansGiftStatus: Int? = null
) : Parcelable {
    /** An exclusive gift stays locked while its status is 0, as a noble gift does. */
    fun isLock(): Boolean = isExclusiveGift == true && fansGiftStatus == 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(isExclusiveGift)
        parcel.writeValue(fansGiftStatus)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GiftFans> {
        private val loader = GiftFans::class.java.classLoader

        override fun createFromParcel(parcel: Parcel): GiftFans = GiftFans(
            parcel.readValue(loader) as Boolean?,
            parcel.readValue(loader) as Int?
        )

        override fun newArray(size: Int): Array<GiftFans?> = arrayOfNulls(size)
    }
}
