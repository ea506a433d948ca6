/*
 * Carries account balances, first-recharge flags and the user's noble data, and moves them through
 * an Android Parcel. writeToParcel and CREATOR.createFromParcel must handle the fields in exactly
 * the same order. The two nullable balances and noble are each preceded by an int presence flag: a
 * null writes 0, and a 0 read back yields null.
 */
package com.ixrovio.userinfo.bean

import android.os.Parcel
import android.os.Parcelable

data class AccountInfo(var isFirstRecharge: Boolean = false, var showFirstRechargeDialog: Boolean = false,
                       val balanceDiamondGeneral: Long? = 0L, val balanceDiamondNobility: Long? = 0L,
                       val balanceInstruction: String? = null, val currencySwitch: Int = 0,
                       val balance: Long = 0L, var noble: Noble? = null,
                       var diamondAmount: Long = 0L) : Parcelable {

    /**
     * Only the value 1 counts as switched on; 0, 2 or any other value returns false.
     */
    fun isCurrencySwitch(): Boolean = currencySwitch == 1

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isFirstRecharge) 1 else 0)
        parcel.writeInt(if (showFirstRechargeDialog) 1 else 0)
        // nullable values are preceded by a presence flag
        val general = balanceDiamondGeneral
        if (general != null) {
            parcel.writeInt(1)
            parcel.writeLong(general)
        } else {
            parcel.writeInt(0)
        }
        val nobility = balanceDiamondNobility
        if (nobility != null) {
            parcel.writeInt(1)
            parcel.writeLong(nobility)
        } else {
            parcel.writeInt(0)
        }
        // writeString accepts null itself, so balanceInstruction needs no separate presence flag.
        parcel.writeString(balanceInstruction)
        parcel.writeInt(currencySwitch)
        parcel.writeLong(balance)
        val currentNoble = noble
        if (currentNoble != null) {
            parcel.writeInt(1)
            // Noble is written inline right after its flag, and createFromParcel reads it back
            // with Noble.CREATOR at the same position.
            currentNoble.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeLong(diamondAmount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AccountInfo> {
        override fun createFromParcel(parcel: Parcel): AccountInfo = AccountInfo(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                parcel.readInt(),
                parcel.readLong(),
                if (parcel.readInt() != 0) Noble.CREATOR.createFromParcel(parcel) as Noble else null,
                parcel.readLong())

        override fun newArray(size: Int): Array<AccountInfo?> {
            return arrayOfNulls(size)
        }
    }
}
