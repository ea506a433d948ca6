/*
 * Holds two optional lists describing gift message types, plain Int codes and GiftMsgTypeItem
 * entries, and moves them across Android Parcels. writeToParcel writes each list as a presence
 * flag (1 or 0), followed, when present, by its size and then its elements. createFromParcel reads
 * the same sequence and rebuilds null for flag 0, so null and empty lists stay distinct after a
 * round trip. As in the other parcel methods, PatchDispatcher is called first, and its result is
 * used instead when it reports isSupported.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * 礼物消息类型信息
 */
data class GiftMsgTypeInfo(
    val msgTypeArray: MutableList<Int>? = null,
    val msgTypeList: MutableList<GiftMsgTypeItem>? = null
) : Parcelable {

    class Creator : Parcelable.Creator<GiftMsgTypeInfo> {
        override fun createFromParcel(parcel: Parcel): GiftMsgTypeInfo {
            val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 5207, 0)
            if (patchResult.isSupported) {
                return patchResult.result as GiftMsgTypeInfo
            }
            AppMethodBeat.i(55421)
            val result= GiftMsgTypeInfo(
                if (parcel.readInt() != 0) {
                    // A non-zero flag means the list was written. For example, [3, 7] arrives as
                    // 1, 2, 3, 7, while an empty list arrives as 1, 0 and becomes an empty list
                    // rather than null.
                    val size = parcel.readInt()
                    val ints: MutableList<Int> = ArrayList(size)
                    repeat(size) {
                        ints.add(parcel.readInt())
                    }
                    ints
                } else null,
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    val msgTypeList: MutableList<GiftMsgTypeItem> = ArrayList(size)
                    repeat(size) {
                        // Each item is read with GiftMsgTypeItem's own CREATOR, so this relies on
                        // that class reading exactly what its writeToParcel writes in the loop
                        // below.
                        msgTypeList.add(GiftMsgTypeItem.CREATOR.createFromParcel(parcel) as GiftMsgTypeItem)
                    }
                    msgTypeList
                } else null
            )
            AppMethodBeat.o(55421)
            return result
        }

        override fun newArray(size: Int): Array<GiftMsgTypeInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GiftMsgTypeInfo> = Creator()
    }

    override fun describeContents(): Int {

        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(parcel, flags), this, false, 5208, 4).isSupported) {
            return
        }
        AppMethodBeat.i(55428)
        if (msgTypeArray != null) {
            parcel.writeInt(1)
            parcel.writeInt(msgTypeArray.size)
            msgTypeArray.forEach {
                parcel.writeInt(it)
            }
        } else {
            // Only the 0 flag is written here, with no size after it, which is why the reader
            // skips reading a size for a null list.
            parcel.writeInt(0)
        }
        if (msgTypeList != null) {
            parcel.writeInt(1)
            parcel.writeInt(msgTypeList.size)
            msgTypeList.forEach {
                it.writeToParcel(parcel,0)
            }
        } else {
            parcel.writeInt(0)
        }
        AppMethodBeat.o(55428)
    }
}
