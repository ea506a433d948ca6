/*
 * Holds one first-recharge reward tier (a price, two optional gift lists and a return price) so it
 * can travel through an Android Parcel and serve as a multi-type adapter item. writeToParcel and
 * Creator.createFromParcel share one field order, with a 0/1 presence flag before each nullable
 * field, so the two must change together. getItemType, writeToParcel, toString, hashCode, equals
 * and createFromParcel first call PatchDispatcher, and when it reports isSupported they return its
 * result and skip their own body.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.avenger.base.PatchDispatcher

data class FirstRechargeRewardUnit(
    var price : Int? = null,
    var liveRewards : List<FirstRechargeRewardGift>? = null,
    var chatRewards : List<FirstRechargeRewardGift>? = null,
    var returnPrice : Int? = null
) : Parcelable, MultiItemEntity {

    override fun getItemType(): Int {//TODO 类型根据价格去判断
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3106, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }

        AppMethodBeat.i(21685)
        // Price 1 maps to view type 0 and price 6 to view type 1; any other price, such as 30 or
        // null, falls to 2.
        val viewType = when (price) {
            1 -> 0
            6 -> 1
            else -> 2
        }
        AppMethodBeat.o(21685)
        return viewType
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(parcel, flags), this, false, 3106, 5).isSupported) {
            return
        }

        AppMethodBeat.i(21693)
        // Each nullable field is written as flag 1 plus its value, or as flag 0 alone. Lists add
        // their size before the gifts. For example, price 6, an empty liveRewards and null
        // chatRewards and returnPrice give the ints 1, 6, 1, 0, 0, 0.
        price?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        liveRewards?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                // Gifts are written inline with no class name before them, so the reader must
                // rebuild them through FirstRechargeRewardGift.CREATOR directly.
                p0 -> p0.writeToParcel(parcel,0)
            }
        } ?: run {
            parcel.writeInt(0)
        }
        chatRewards?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                    p0 -> p0.writeToParcel(parcel,0)
            }
        } ?: run {
            parcel.writeInt(0)
        }
        returnPrice?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        AppMethodBeat.o(21693)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<FirstRechargeRewardUnit> {
        override fun createFromParcel(parcel: Parcel): FirstRechargeRewardUnit {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 3105, 0)
            if (patchResult.isSupported) {
                return patchResult.result as FirstRechargeRewardUnit
            }

            // Kotlin evaluates constructor arguments left to right, so the reads below consume the
            // parcel in the same order writeToParcel filled it.
            AppMethodBeat.i(21678)
            // Each nullable value is preceded by a presence flag
            val result = FirstRechargeRewardUnit(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt().let {
                    // The list is presized to the count just read and filled with exactly that
                    // many gifts; a count of 0 yields an empty list rather than null.
                    ArrayList<FirstRechargeRewardGift>(it).apply { repeat(it) { add(FirstRechargeRewardGift.CREATOR.createFromParcel(parcel)) } }
                } else null,
                if (parcel.readInt() != 0) parcel.readInt().let {
                    ArrayList<FirstRechargeRewardGift>(it).apply { repeat(it) { add(FirstRechargeRewardGift.CREATOR.createFromParcel(parcel)) } }
                } else null,
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
            AppMethodBeat.o(21678)
            return result
        }

        /**
         * Returns an all-null array of the requested size for the Parcelable machinery to fill.
         */
        override fun newArray(size: Int): Array<FirstRechargeRewardUnit?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FirstRechargeRewardUnit> = Creator()
    }

    override fun toString(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3106, 2)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }

        AppMethodBeat.i(21690)
        val result = "FirstRechargeRewardUnit(price=$price, liveRewards=$liveRewards, chatRewards=$chatRewards, returnPrice=$returnPrice)"
        AppMethodBeat.o(21690)
        return result
    }

    override fun hashCode(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3106, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }

        AppMethodBeat.i(21691)
        // The four fields are combined with the usual multiplier 31, and a null field counts as 0,
        // so units that are equal under equals get equal hashes.
        var result = price?.hashCode() ?: 0
        result = 31 * result + (liveRewards?.hashCode() ?: 0)
        result = 31 * result + (chatRewards?.hashCode() ?: 0)
        result = 31 * result + (returnPrice?.hashCode() ?: 0)
        AppMethodBeat.o(21691)
        return result
    }

    override fun equals(other: Any?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 3106, 4)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }

        AppMethodBeat.i(21692)
        // Every return path calls o with the same number that i received on entry.
        if (this === other) {
            AppMethodBeat.o(21692)
            return true
        }
        if (other !is FirstRechargeRewardUnit) {
            AppMethodBeat.o(21692)
            return false
        }

        // Lists compare by content through List.equals, so separately built gift lists with equal
        // elements still make the units equal.
        if (price != other.price || liveRewards != other.liveRewards
            || chatRewards != other.chatRewards || returnPrice != other.returnPrice) {
            AppMethodBeat.o(21692)
            return false
        }

        AppMethodBeat.o(21692)
        return true
    }

}
