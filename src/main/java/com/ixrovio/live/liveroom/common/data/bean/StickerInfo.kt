/*
 * Describes a gift sticker by a gift id and two effect strings, and carries it across Android
 * Parcels as three strings in the order giftId, stickerEffect, stickerEffectV2. stickerEffect is
 * deprecated in favour of stickerEffectV2, but it is still written, read, hashed and compared, so
 * the parcel keeps three string slots. Each method except describeContents and newArray first
 * tries PatchDispatcher.dispatch and returns its result when isSupported is true. Otherwise the
 * body runs between paired AppMethodBeat calls.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 礼物贴纸信息
 */
data class StickerInfo(
    val giftId: String,
    @Deprecated("因更换字节美颜SDK，放弃stickerEffect放弃，使用stickerEffectV2，@V5.6.0")
    var stickerEffect: String = "",
    var stickerEffectV2: String = ""
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<StickerInfo> = Creator()
    }

    class Creator : Parcelable.Creator<StickerInfo> {
        override fun createFromParcel(parcel: Parcel): StickerInfo {
            val patchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 3255, 0)
            if (patchResult.isSupported) {
                return patchResult.result as StickerInfo
            }
            AppMethodBeat.i(26154)
            // Each readString result is forced non-null with !!, which throws NullPointerException
            // if that slot holds null. writeToParcel writes only the non-null properties, so
            // parcels it produces pass this check.
            val stickerInfo = StickerInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
            AppMethodBeat.o(26154)
            return stickerInfo
        }

        override fun newArray(size: Int): Array<StickerInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 3256, 5).isSupported) {
            return
        }
        AppMethodBeat.i(26176)
        // This order must match createFromParcel. Reordering one side alone shifts every later
        // string into the wrong property.
        parcel.writeString(giftId)
        parcel.writeString(stickerEffect)
        parcel.writeString(stickerEffectV2)
        AppMethodBeat.o(26176)
    }

    override fun toString(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 3256, 2)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(26173)
        val result = "StickerInfo(giftId=$giftId, stickerEffect=$stickerEffect, stickerEffectV2=$stickerEffectV2)"
        AppMethodBeat.o(26173)
        return result
    }

    override fun hashCode(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 3256, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(26174)
        // All three strings feed the 31-multiplier hash, so changing only the deprecated
        // stickerEffect still changes the hash.
        var result = giftId.hashCode()
        result = 31 * result + stickerEffect.hashCode()
        result = 31 * result + stickerEffectV2.hashCode()
        AppMethodBeat.o(26174)
        return result
    }

    override fun equals(other: Any?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 3256, 4)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(26175)
        if (this === other) {
            AppMethodBeat.o(26175)
            return true
        }
        if (other !is StickerInfo) {
            AppMethodBeat.o(26175)
            return false
        }
        // The deprecated stickerEffect takes part in the comparison. Two stickers with the same
        // giftId and stickerEffectV2 but different stickerEffect are therefore unequal, which
        // stays consistent with hashCode.
        val result = giftId == other.giftId && stickerEffect == other.stickerEffect && stickerEffectV2 == other.stickerEffectV2
        AppMethodBeat.o(26175)
        return result
    }
}
