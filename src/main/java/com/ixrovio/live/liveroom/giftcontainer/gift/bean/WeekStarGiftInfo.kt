package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The week star who names a gift: the user, the banner's art, link and title, and when the title ends.
 * Written from its callers (the gift panel and its cells); nullable fields travel as parcel values.
 */
data class WeekStarGiftInfo(
    val uid: String? = null,
    val userName: String? = null,
    val avatar: String? = null,
    val icon: String? = null,
    val bgImg: String? = null,
    val linkUrl: String? = null,
    val linkTitle: String? = null,
    val expireTime: Long? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(userName)
        parcel.writeString(avatar)
        parcel.writeString(icon)
        parcel.writeString(bgImg)
        parcel.writeString(linkUrl)
        parcel.writeString(linkTitle)
        parcel.writeValue(expireTime)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WeekStarGiftInfo> {
        private val loader = WeekStarGiftInfo::class.java.classLoader

        override fun createFromParcel(parcel: Parcel): WeekStarGiftInfo = WeekStarGiftInfo(
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readValue(loader) as Long?
        )

        override fun newArray(size: Int): Array<WeekStarGiftInfo?> = arrayOfNulls(size)
    }
}
