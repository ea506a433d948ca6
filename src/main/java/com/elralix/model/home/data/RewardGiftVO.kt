/*
 * Holds a user's cash and diamond reward snapshot and passes it between Android components as a
 * Parcel; the Parcel constructor must read fields in the same order that writeToParcel writes
 * them.
 */
package com.elralix.model.home.data

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat

data class RewardGiftVO(
        val userId: String?,
        val cashStatus: Int,//提现开关
        val diamondStatus: Int,//砖石兑换开关
        val cashBalance: String?,//现金余额
        val diamondAmount: Long,//用户总砖石 发放礼物后用户的砖石
        val consumeDiamond: Long,//消耗砖石
        val balance: Long//用户的总砖石
) : Parcelable {
    /**
     * Reads each field back in write order; a null userId or cashBalance that was written comes
     * back as an empty string, not null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readLong(),
            parcel.readLong(),
            parcel.readLong()
    ) {
        AppMethodBeat.i(39067)
        AppMethodBeat.o(39067)
    }

    /**
     * This order is the wire layout, so adding or moving a field means changing the Parcel
     * constructor in the same spot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(39057)
        parcel.writeString(userId)
        parcel.writeInt(cashStatus)
        parcel.writeInt(diamondStatus)
        parcel.writeString(cashBalance)
        parcel.writeLong(diamondAmount)
        parcel.writeLong(consumeDiamond)
        parcel.writeLong(balance)
        AppMethodBeat.o(39057)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it as the static factory when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<RewardGiftVO> {
        override fun createFromParcel(parcel: Parcel): RewardGiftVO {
            return RewardGiftVO(parcel)
        }

        override fun newArray(size: Int): Array<RewardGiftVO?> {
            return arrayOfNulls(size)
        }
    }
}
