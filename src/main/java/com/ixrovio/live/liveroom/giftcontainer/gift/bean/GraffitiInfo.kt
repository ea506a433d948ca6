package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A graffiti gift and its status (0: locked for the user).
 * Written from its callers (the gift panel and its cells); nullable fields travel as parcel values.
 */
data class GraffitiInfo(
    val isGraffitiGift: Boolean? = null,
    val graffitiGiftStatus: Int? = null
) : Parcelable {
    fun isLock(): Boolean = isGraffitiGift == true && graffitiGiftStatus == 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(isGraffitiGift)
        parcel.writeValue(graffitiGiftStatus)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GraffitiInfo> {
        private val loader = GraffitiInfo::class.java.classLoader

        override fun createFromParcel(parcel: Parcel): GraffitiInfo = GraffitiInfo(
            parcel.readValue(loader) as Boolean?,
            parcel.readValue(loader) as Int?
        )

        override fun newArray(size: Int): Array<GraffitiInfo?> = arrayOfNulls(size)
    }
}
