package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The goods a gift stands for (its goods type, checked before it is used).
 * Written from its callers (the gift panel and its cells); nullable fields travel as parcel values.
 */
data class GoodsInfoBean(
    val type: Int? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(type)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GoodsInfoBean> {
        private val loader = GoodsInfoBean::class.java.classLoader

        override fun createFromParcel(parcel: Parcel): GoodsInfoBean = GoodsInfoBean(
            parcel.readValue(loader) as Int?
        )

        override fun newArray(size: Int): Array<GoodsInfoBean?> = arrayOfNulls(size)
    }
}
