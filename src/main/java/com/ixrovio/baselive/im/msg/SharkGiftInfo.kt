/*
 * Describes a gift by its id, type, name, url and price, and carries it through Android Parcels.
 * writeToParcel and CREATOR.createFromParcel must agree on the field order: id, giftType, name,
 * url, price. equals, hashCode and toString follow data-class rules over all five fields. Each of
 * them sits behind a PatchDispatcher check that can supply the result instead.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * @param giftType  礼物类型
 * @param name  礼物名称
 * @param price  价格
 */
data class SharkGiftInfo(
    val id: String,
    val giftType: Int,
    val name: String,
    val url: String,
    val price: Int
) : Parcelable {

    /**
     * Reports no special contents, such as file descriptors, in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares the fields in declaration order and returns false at the first difference, so two
     * gifts are equal only when all five fields match.
     */
    override fun equals(other: Any?): Boolean {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 8423, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(18756)
        if (this === other) {
            AppMethodBeat.o(18756)
            return true
        }

        if (other !is SharkGiftInfo) {
            AppMethodBeat.o(18756)
            return false
        }

        if (id != other.id) {
            AppMethodBeat.o(18756)
            return false
        }

        if (giftType != other.giftType) {
            AppMethodBeat.o(18756)
            return false
        }

        if (name != other.name) {
            AppMethodBeat.o(18756)
            return false
        }

        if (url != other.url) {
            AppMethodBeat.o(18756)
            return false
        }

        if (price != other.price) {
            AppMethodBeat.o(18756)
            return false
        }

        AppMethodBeat.o(18756)
        return true
    }

    /**
     * Combines the fields with the usual multiplier of 31, adding the Int fields as they are. For
     * example, with an id hash h and a giftType of 2, the second step gives 31h + 2. Int overflow
     * wraps around without error.
     */
    override fun hashCode(): Int {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8423, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(18755)
        var result = id.hashCode()
        result = 31 * result + giftType
        result = 31 * result + name.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + price
        AppMethodBeat.o(18755)
        return result
    }

    override fun toString(): String {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8423, 1)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(18754)
        val res ="SharkGiftInfo(id=$id, giftType=$giftType, name=$name, url=$url, price=$price)"
        AppMethodBeat.o(18754)
        return res
    }

    /**
     * The write order here must match the read order in createFromParcel; reordering either side
     * shifts every later field when the parcel is read back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 8423, 4).isSupported) {
            return
        }
        AppMethodBeat.i(18757)
        parcel.writeString(id)
        parcel.writeInt(giftType)
        parcel.writeString(name)
        parcel.writeString(url)
        parcel.writeInt(price)
        AppMethodBeat.o(18757)
    }

    companion object CREATOR : Parcelable.Creator<SharkGiftInfo> {
        /**
         * Reads the five fields back in write order. Each readString is forced non-null with !!,
         * so a parcel holding a null string at one of those positions throws NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): SharkGiftInfo {
            val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 8422, 0)
            return if (patchResult.isSupported) patchResult.result as SharkGiftInfo else {
                AppMethodBeat.i(18744)
                val giftInfo = SharkGiftInfo(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt()
                )
                AppMethodBeat.o(18744)
                giftInfo
            }
        }

        /**
         * Returns an array of size nulls for the Parcelable machinery to fill.
         */
        override fun newArray(size: Int): Array<SharkGiftInfo?> {
            return arrayOfNulls(size)
        }
    }
}
