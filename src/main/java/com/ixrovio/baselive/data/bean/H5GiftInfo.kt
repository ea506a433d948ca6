/*
 * Carries a gift id, gift type and count across Parcel boundaries. Each value is nullable and
 * defaults to 0. Each field is written as a presence flag followed by its value when present, and
 * CREATOR reads three flag/value pairs back.
 */
package com.ixrovio.baselive.data.bean

import android.os.Parcel
import android.os.Parcelable

/**
 *Description:直播间H5跳转礼物信息
 */
data class H5GiftInfo(val giftId: Int? = 0, val giftType: Int? = 0, val count: Int? = 0) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // apply returns the non-null receiver, so the elvis branch writes a lone 0 flag only when
        // giftId is null. For example, giftId 5 writes 1 then 5.
        giftId?.apply {
            dest.writeInt(1)
            dest.writeInt(giftId)
        } ?: dest.writeInt(0)

        giftType?.apply {
            dest.writeInt(1)
            dest.writeInt(giftType)
        } ?: dest.writeInt(0)

        count?.apply {
            dest.writeInt(1)
            dest.writeInt(count)
        } ?: dest.writeInt(0)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<H5GiftInfo> = object : Parcelable.Creator<H5GiftInfo> {
            override fun createFromParcel(source: Parcel): H5GiftInfo {
                // Arguments are evaluated left to right, so the reads match the write order:
                // giftId, giftType, count.
                return H5GiftInfo(if (source.readInt() != 0)source.readInt()else null
                        ,if (source.readInt() != 0)source.readInt()else null
                        ,if (source.readInt() != 0)source.readInt()else null)
            }

            override fun newArray(size: Int): Array<H5GiftInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
