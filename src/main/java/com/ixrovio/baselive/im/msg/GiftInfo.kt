/*
 * Holds a gift's id, type, name, price and icon and moves them through an Android Parcel.
 * writeToParcel and Creator.createFromParcel must keep the same order: for each nullable Int, a
 * flag int (1 present, 0 null) and then the value, followed by the three strings. Both first
 * consult PatchDispatcher and return its result when isSupported is set.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

data class GiftInfo(
    // 礼物Id
    val giftId: Int? = 0,
    // 礼物类型
    val giftType: Int? = 0,
    // 礼物名称
    val giftName: String? = "",
    // 礼物代币价值
    val giftPrice: String? = "",
    // 礼物icon
    val giftImg:String? = ""
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    class Creator : Parcelable.Creator<GiftInfo> {
        override fun createFromParcel(parcel: Parcel): GiftInfo {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 8301, 0)
            if (result.isSupported) return result.result as GiftInfo
            AppMethodBeat.i(14202);
            val createFromParcel_toPatch = GiftInfo(
                if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else {
                    null
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
            AppMethodBeat.o(14202);
            return createFromParcel_toPatch
        }

        override fun newArray(size: Int): Array<GiftInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 0 means the parcel contents carry no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 8302, 4).isSupported) return
        AppMethodBeat.i(14258);

        // For example, giftId 7 writes 1 and then 7, while a null giftId writes only 0. Changing
        // this layout requires the same change in createFromParcel.
        if (giftId != null) {
            parcel.writeInt(1)
            parcel.writeInt(giftId)
        } else {
            parcel.writeInt(0)
        }
        if (giftType != null) {
            parcel.writeInt(1)
            parcel.writeInt(giftType)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(giftName)
        parcel.writeString(giftPrice)
        parcel.writeString(giftImg)

        AppMethodBeat.o(14258);
    }
}
