/*
 * Holds one gift-detail tab (id, name, bottom bar type and an optional gift list) and flattens it
 * into a Parcel so it can be passed between Android components. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order, or every later value is read
 * from the wrong position.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * @Description 礼物详情的页签
 */
data class GiftCacheInfo(
    val tabId: Int,
    val tabName: String,
    val bottomBarType: Int,
    val giftList: List<GiftDetailInfo>? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(tabId)
        parcel.writeString(tabName)
        parcel.writeInt(bottomBarType)
        // A leading 1 or 0 flag keeps a null list distinct from an empty one. An empty list is
        // written as 1 followed by a size of 0.
        if (giftList != null) {
            parcel.writeInt(1)
            parcel.writeInt(giftList.size)
            for (gift in giftList) {
                // Each gift writes its own fields in turn, so the reader must call
                // GiftDetailInfo.CREATOR exactly size times, in this same sequence.
                gift.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<GiftCacheInfo> {
        override fun createFromParcel(parcel: Parcel): GiftCacheInfo {
            val tabId = parcel.readInt()
            val tabName = parcel.readString()
            val bottomBarType = parcel.readInt()
            // The presence flag is read first, and the size is read only when the flag is nonzero.
            val giftList = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<GiftDetailInfo>(size).apply {
                    repeat(size) {
                        add(GiftDetailInfo.CREATOR.createFromParcel(parcel))
                    }
                }
            } else {
                null
            }
            return GiftCacheInfo(tabId = tabId, tabName = tabName!!, bottomBarType = bottomBarType, giftList = giftList)
        }

        override fun newArray(size: Int): Array<GiftCacheInfo?> {
            return arrayOfNulls(size)
        }
    }
}
