/*
 * Carries a result URL and an optional list of GiftRewardResult rewards, and flattens them into an
 * Android Parcel. writeToParcel writes the URL, then either 0 for a null list or 1, the size and
 * each element in list order. The Parcel constructor, called from CREATOR.createFromParcel, reads
 * the same sequence and rebuilds each element through GiftRewardResult.CREATOR, so the two sides
 * must stay in step. Each method that calls PatchDispatcher.dispatch returns the dispatched result
 * instead of its own work when isSupported is set, and AppMethodBeat.i and AppMethodBeat.o bracket
 * the bodies with matching numbers.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

data class LotteryResult(
    val resultUrl: String? = "",
    val rewardGiftDTOList: List<GiftRewardResult>? = null
) : Parcelable {
    // The list is preceded by a presence flag and its size; a zero flag means null
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() != 0) {
            // The size written after the flag presizes the ArrayList; a count of 0 gives an empty,
            // non-null list, which stays distinct from the null case.
            val count = parcel.readInt()
            ArrayList<GiftRewardResult>(count).apply {
                // Elements are read in place from the same parcel one after another, so each must
                // consume exactly what its own writeToParcel produced, or every later element
                // misreads.
                repeat(count) { add(GiftRewardResult.CREATOR.createFromParcel(parcel) as GiftRewardResult) }
            }
        } else {
            null
        }
    )

    companion object CREATOR : Parcelable.Creator<LotteryResult> {
        override fun createFromParcel(parcel: Parcel): LotteryResult {
            val result = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 5250, 0)
            if (result.isSupported) {
                return result.result as LotteryResult
            }

            AppMethodBeat.i(55622)
            val orderResult = LotteryResult(parcel)
            AppMethodBeat.o(55622)
            return orderResult
        }

        override fun newArray(size: Int): Array<LotteryResult?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 5251, 4).isSupported) {
            return
        }

        AppMethodBeat.i(55629)
        // writeString accepts null and readString returns it, so a null resultUrl round-trips as
        // null.
        parcel.writeString(resultUrl)
        val rewardGiftDTOList = this.rewardGiftDTOList
        if (rewardGiftDTOList != null) {
            // For example, a two-item list writes 1, 2 and then both items, while a null list
            // writes only 0, so the reader checks this flag before reading any size.
            parcel.writeInt(1)
            parcel.writeInt(rewardGiftDTOList.size)
            for (giftRewardResult in rewardGiftDTOList) {
                // Every element is written with flags 0, whatever flags this method received.
                giftRewardResult.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        AppMethodBeat.o(55629)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5251, 1)
        if (result.isSupported) {
            return result.result as String
        }

        AppMethodBeat.i(55626)
        val s = "LotteryResult(resultUrl=$resultUrl, rewardGiftDTOList=$rewardGiftDTOList)"
        AppMethodBeat.o(55626)
        return s
    }

    override fun hashCode(): Int {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5251, 2)
        if (result.isSupported) {
            return result.result as Int
        }

        AppMethodBeat.i(55627)
        // Null fields count as 0, and List.hashCode depends on element order, so the same rewards
        // in another order usually hash differently.
        val hashCode = (resultUrl?.hashCode() ?: 0) * 31 + (rewardGiftDTOList?.hashCode() ?: 0)
        AppMethodBeat.o(55627)
        return hashCode
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf(other), this, false, 5251, 3)
        if (result.isSupported) {
            return result.result as Boolean
        }

        AppMethodBeat.i(55628)
        if (this === other) {
            AppMethodBeat.o(55628)
            return true
        }

        if (other !is LotteryResult) {
            AppMethodBeat.o(55628)
            return false
        }

        // List inequality compares element by element in order using GiftRewardResult.equals, so
        // order matters here as in hashCode.
        if (resultUrl != other.resultUrl || rewardGiftDTOList != other.rewardGiftDTOList) {
            AppMethodBeat.o(55628)
            return false
        }

        AppMethodBeat.o(55628)
        return true
    }
}
