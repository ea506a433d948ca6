/*
 * Groups two optional config objects and parcels them through Java serialization.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * @Description GiftConfig
 * 一些配置
 */
data class GiftConfig(
    val superComboConfig: SuperComboConfigList? = null,
    val giftRoughList: GiftBubbleConfig? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null value is written and read back as null, and the nullable casts in
        // createFromParcel accept it.
        parcel.writeSerializable(superComboConfig)
        parcel.writeSerializable(giftRoughList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GiftConfig> {
        override fun createFromParcel(parcel: Parcel): GiftConfig {
            // The arguments are positional, so the first read fills superComboConfig and the
            // second fills giftRoughList, matching the write order.
            return GiftConfig(
                parcel.readSerializable() as SuperComboConfigList?,
                parcel.readSerializable() as GiftBubbleConfig?
            )
        }

        override fun newArray(size: Int): Array<GiftConfig?> {
            return arrayOfNulls(size)
        }
    }
}
