/*
 * Carries a reward's styleId, wish, avatarType and unitPrice across Android Parcel boundaries,
 * with empty or zero defaults.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat

class RewardCustomInfo constructor(val styleId: String = "", val wish: String = "", val avatarType: Int = 0, val unitPrice: Int = 0) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(55223)
        // The write order must match the reads in createFromParcel: two strings, then two ints.
        parcel.writeString(styleId)
        parcel.writeString(wish)
        parcel.writeInt(avatarType)
        parcel.writeInt(unitPrice)
        AppMethodBeat.o(55223)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RewardCustomInfo> = object : Parcelable.Creator<RewardCustomInfo> {
            override fun createFromParcel(source: Parcel): RewardCustomInfo {
                AppMethodBeat.i(55220)
                // The non-null assertions hold for parcels written by writeToParcel, since the
                // fields it writes are non-null strings. A parcel with a null string in either
                // place makes this throw.
                val rewardCustomInfo = RewardCustomInfo(source.readString()!!, source.readString()!!, source.readInt(), source.readInt())
                AppMethodBeat.o(55220)
                return rewardCustomInfo
            }

            override fun newArray(size: Int): Array<RewardCustomInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

}
