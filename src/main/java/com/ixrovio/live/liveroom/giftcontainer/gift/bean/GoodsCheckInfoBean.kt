package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A goods or experience-card check: the card's type, whether it is a noble experience card, the confirm dialog's layout (1: with cancel, 2: notice only) and text, and whether the card may be used (1).
 * Written from its callers (the gift panel and its cells); nullable fields travel as parcel values.
 */
data class GoodsCheckInfoBean(
    val type: Int? = null,
    val isNobleExperienceCard: Boolean? = null,
    val layoutType: Int? = null,
    val confirmText: String? = null,
    val valid: Int? = null
) : Parcelable {
    fun isValid(): Int = valid ?: 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(type)
        parcel.writeValue(isNobleExperienceCard)
        parcel.writeValue(layoutType)
        parcel.writeString(confirmText)
        parcel.writeValue(valid)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GoodsCheckInfoBean> {
        private val loader = GoodsCheckInfoBean::class.java.classLoader

        override fun createFromParcel(parcel: Parcel): GoodsCheckInfoBean = GoodsCheckInfoBean(
            parcel.readValue(loader) as Int?,
            parcel.readValue(loader) as Boolean?,
            parcel.readValue(loader) as Int?,
            parcel.readString(),
            parcel.readValue(loader) as Int?
        )

        override fun newArray(size: Int): Array<GoodsCheckInfoBean?> = arrayOfNulls(size)
    }
}
