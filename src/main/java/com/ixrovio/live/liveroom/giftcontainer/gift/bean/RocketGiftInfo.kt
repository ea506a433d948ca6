/*
 * Holds a rocket gift's level, a scheme URL, a per-click hit count, a background and that
 * background's MD5 string, and moves them through Android Parcels. writeToParcel and
 * Creator.createFromParcel share one field order. Each nullable Int is carried as a presence flag,
 * followed by the value only when it is present. Every overridden method except describeContents
 * first calls PatchDispatcher.dispatch and returns its result when isSupported is set; otherwise
 * it runs its own body between paired AppMethodBeat.i and AppMethodBeat.o calls.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

data class RocketGiftInfo(val level: Int? = 1,//助力火箭等级
                          val schemeUrl: String? = null,
                          val hitCount: Int? = 1,//每次点击的数值
                          val giftBackgroundMd5: String = "",
                          val giftBackground: String = "") : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<RocketGiftInfo> {
        override fun createFromParcel(parcel: Parcel): RocketGiftInfo {
            PatchDispatcher.dispatch(arrayOf(parcel), this, false, 5254, 0).apply { if (isSupported) return result as RocketGiftInfo }
            AppMethodBeat.i(55640)
            // Fields are read in exactly the order writeToParcel wrote them. A flag of 0 yields
            // null for level or hitCount, not the constructor default of 1, and a null string for
            // either background becomes an empty string.
            val info = RocketGiftInfo(if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString() ?: "",parcel.readString() ?: ""
            )
            AppMethodBeat.o(55640)
            return info
        }

        override fun newArray(size: Int): Array<RocketGiftInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RocketGiftInfo> = Creator()
    }

    override fun equals(other: Any?): Boolean {
        PatchDispatcher.dispatch(arrayOf(other), this, false, 5255, 3).apply { if (isSupported) return result as Boolean }
        AppMethodBeat.i(55647)
        // A same-reference comparison skips all field checks. Otherwise the fields are compared in
        // declaration order, and each mismatch calls AppMethodBeat.o before returning false so the
        // i/o pair stays balanced.
        if (this !== other) {
            if (other !is RocketGiftInfo) {
                AppMethodBeat.o(55647)
                return false
            }
            if (level != other.level) {
                AppMethodBeat.o(55647)
                return false
            }
            if (schemeUrl != other.schemeUrl) {
                AppMethodBeat.o(55647)
                return false
            }
            if (hitCount != other.hitCount) {
                AppMethodBeat.o(55647)
                return false
            }
            if (giftBackgroundMd5 != other.giftBackgroundMd5) {
                AppMethodBeat.o(55647)
                return false
            }
            if (giftBackground != other.giftBackground) {
                AppMethodBeat.o(55647)
                return false
            }
        }
        AppMethodBeat.o(55647)
        return true
    }

    override fun hashCode(): Int {
        PatchDispatcher.dispatch(arrayOf(), this, false, 5255, 2).apply { if (isSupported) return result as Int }
        AppMethodBeat.i(55646)
        // Uses the 31-multiplier combination with null fields counted as 0, so objects that equals
        // treats as equal produce equal hashes.
        var result = level?.hashCode() ?: 0
        result = 31 * result + (schemeUrl?.hashCode() ?: 0)
        result = 31 * result + (hitCount?.hashCode() ?: 0)
        result = 31 * result + giftBackgroundMd5.hashCode()
        result = 31 * result + giftBackground.hashCode()
        AppMethodBeat.o(55646)
        return result
    }

    override fun toString(): String {
        PatchDispatcher.dispatch(arrayOf(), this, false, 5255, 1).apply { if (isSupported) return result as String }
        AppMethodBeat.i(55645)
        var text = "RocketGiftInfo(level=$level, schemeUrl=$schemeUrl, hitCount=$hitCount, giftBackgroundMd5=$giftBackgroundMd5, giftBackground=$giftBackground)"
        AppMethodBeat.o(55645)
        return text
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        PatchDispatcher.dispatch(arrayOf(parcel,flags), this, false, 5255, 4).apply { if (isSupported) return }
        AppMethodBeat.i(55648)
        // Example: level 3 is written as 1 then 3, while a null level writes only 0, which
        // createFromParcel maps back to null.
        if (level != null) {
            parcel.writeInt(1)
            parcel.writeInt(level)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(schemeUrl)
        if (hitCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(hitCount)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(giftBackgroundMd5)
        parcel.writeString(giftBackground)
        AppMethodBeat.o(55648)
    }
}
