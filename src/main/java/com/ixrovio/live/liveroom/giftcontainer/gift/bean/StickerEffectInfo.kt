/*
 * Carries two sticker effect strings and two durations for a gift effect and serializes them into
 * an Android Parcel. writeToParcel writes the two nullable strings first, then each nullable Long
 * as an Int presence flag followed by the Long only when present; Creator.createFromParcel reads
 * them back in that same order. The deprecated stickerEffect still occupies the first parcel slot
 * and takes part in equals, hashCode and toString, so removing it would shift every later read.
 * Every overridden method except describeContents returns PatchDispatcher's result when
 * isSupported is set, and otherwise brackets its body with AppMethodBeat.i and AppMethodBeat.o.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 *  礼物特效
 *
 */
data class StickerEffectInfo(
    @Deprecated(
        "因更换字节美颜SDK，放弃stickerEffect放弃，使用stickerEffectV2，@V5.6.0"
    )
    val stickerEffect: String? = null,

    val stickerEffectV2: String? = null,
    val stickerEffectDuration: Long? = 0L,
    val stickerIntervalDuration: Long? = 0L
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<StickerEffectInfo> {
        override fun createFromParcel(parcel: Parcel): StickerEffectInfo {
            PatchDispatcher.dispatch(arrayOf(parcel), this, false, 5256, 0)
                .apply { if (isSupported) return result as StickerEffectInfo }

            AppMethodBeat.i(55650)
            // The reads must mirror writeToParcel. A 0 flag gives null for a duration rather than
            // the 0L default, and any other flag value consumes the Long that follows.
            val info = StickerEffectInfo(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong()
            )
            AppMethodBeat.o(55650)
            return info
        }

        override fun newArray(size: Int): Array<StickerEffectInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * This is the static field form that the Android Parcelable machinery requires in order to
         * read this type back.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<StickerEffectInfo> = Creator()
    }

    override fun equals(other: Any?): Boolean {
        PatchDispatcher.dispatch(arrayOf(other), this, false, 5257, 3)
            .apply { if (isSupported) return result as Boolean }

        AppMethodBeat.i(55656)
        // An identical reference counts as equal without any field checks. Each early return of
        // false first calls AppMethodBeat.o so the i/o pair stays balanced.
        if (this !== other) {
            if (other !is StickerEffectInfo) {
                AppMethodBeat.o(55656)
                return false
            }
            if (stickerEffect != other.stickerEffect) {
                AppMethodBeat.o(55656)
                return false
            }
            if (stickerEffectV2 != other.stickerEffectV2) {
                AppMethodBeat.o(55656)
                return false
            }
            if (stickerEffectDuration != other.stickerEffectDuration) {
                AppMethodBeat.o(55656)
                return false
            }
            if (stickerIntervalDuration != other.stickerIntervalDuration) {
                AppMethodBeat.o(55656)
                return false
            }
        }
        AppMethodBeat.o(55656)
        return true
    }

    override fun hashCode(): Int {
        PatchDispatcher.dispatch(arrayOf(), this, false, 5257, 2)
            .apply { if (isSupported) return result as Int }

        AppMethodBeat.i(55655)
        // Null fields contribute 0. For example, all four fields null gives 0, and only
        // stickerIntervalDuration set to 5L gives that Long's hash, which is 5.
        var result = stickerEffect?.hashCode() ?: 0
        result = 31 * result + (stickerEffectV2?.hashCode() ?: 0)
        result = 31 * result + (stickerEffectDuration?.hashCode() ?: 0)
        result = 31 * result + (stickerIntervalDuration?.hashCode() ?: 0)
        AppMethodBeat.o(55655)
        return result
    }

    override fun toString(): String {
        PatchDispatcher.dispatch(arrayOf(), this, false, 5257, 1)
            .apply { if (isSupported) return result as String }

        AppMethodBeat.i(55654)
        val text =
            "StickerEffectInfo(stickerEffect=$stickerEffect, stickerEffectV2=$stickerEffectV2, stickerEffectDuration=$stickerEffectDuration, stickerIntervalDuration=$stickerIntervalDuration)"
        AppMethodBeat.o(55654)
        return text
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 5257, 4)
            .apply { if (isSupported) return }

        AppMethodBeat.i(55657)
        parcel.writeString(stickerEffect)
        parcel.writeString(stickerEffectV2)
        // Example: a duration of 300L is written as Int 1 then Long 300, while null is written as
        // Int 0 alone.
        if (stickerEffectDuration != null) {
            parcel.writeInt(1)
            parcel.writeLong(stickerEffectDuration)
        } else {
            parcel.writeInt(0)
        }
        if (stickerIntervalDuration != null) {
            parcel.writeInt(1)
            parcel.writeLong(stickerIntervalDuration)
        } else {
            parcel.writeInt(0)
        }
        AppMethodBeat.o(55657)
    }
}
