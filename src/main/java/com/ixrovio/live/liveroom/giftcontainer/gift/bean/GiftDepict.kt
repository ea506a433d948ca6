package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A gift's description card: text, icons, background, the link button (title, art, url), a box gift's contents and the week star who names it.
 * Written from its callers (the gift panel and its cells); nullable fields travel as parcel values.
 */
data class GiftDepict(
    val depict: String? = null,
    val icon: String? = null,
    val dynamicIcon: String? = null,
    val bgImg: String? = null,
    val linkTitle: String? = null,
    val linkBgImg: String? = null,
    val linkUrl: String? = null,
    val boxGiftImgs: List<String>? = null,
    val weekStarGiftDepict: WeekStarGiftInfo? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(depict)
        parcel.writeString(icon)
        parcel.writeString(dynamicIcon)
        parcel.writeString(bgImg)
        parcel.writeString(linkTitle)
        parcel.writeString(linkBgImg)
        parcel.writeString(linkUrl)
        parcel.writeStringList(boxGiftImgs)
        parcel.writeParcelable(weekStarGiftDepict, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GiftDepict> {
        private val loader = GiftDepict::class.java.classLoader

        override fun createFromParcel(parcel: Parcel): GiftDepict = GiftDepict(
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.createStringArrayList(),
            parcel.readParcelable(loader)
        )

        override fun newArray(size: Int): Array<GiftDepict?> = arrayOfNulls(size)
    }
}
