/*
 * Holds a lottery button's text and type plus a pool id, and moves them across an Android Parcel.
 * writeToParcel writes the three fields in declaration order, and the Parcel constructor, reached
 * through CREATOR.createFromParcel, reads them back in that same order. Every overridden method
 * except describeContents and newArray first calls PatchDispatcher.dispatch, and when that result
 * reports isSupported it returns the dispatched result instead of running its own body.
 * AppMethodBeat.i and AppMethodBeat.o bracket each body with a matching number.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

data class LotteryInfo(
    val buttonText: String = "",
    val buttonType: Int = 0,
    val lotteryPoolId: Int = 0
) : Parcelable {
    /**
     * Runs after the primary constructor for every instance, including those rebuilt from a
     * Parcel, and only brackets an empty span with AppMethodBeat calls.
     */
    init {
        AppMethodBeat.i(55613)
        AppMethodBeat.o(55613)
    }

    /**
     * Reads string, int, int to match writeToParcel; a null string in the parcel makes !! throw
     * NullPointerException, and buttonText is non-null, so writeToParcel never writes one.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // When dispatch reports isSupported, nothing below is written, so the parcel receives none
        // of these fields from this method.
        if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 5249, 4).isSupported) {
            return
        }

        AppMethodBeat.i(55620)
        // This order is the wire format: the Parcel constructor reads in exactly this sequence, so
        // reordering only one side shifts every later field.
        parcel.writeString(buttonText)
        parcel.writeInt(buttonType)
        parcel.writeInt(lotteryPoolId)
        AppMethodBeat.o(55620)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5249, 1)
        if (result.isSupported) {
            return result.result as String
        }

        AppMethodBeat.i(55617)
        val s = "LotteryInfo(buttonText=$buttonText, buttonType=$buttonType, lotteryPoolId=$lotteryPoolId)"
        AppMethodBeat.o(55617)
        return s
    }

    override fun hashCode(): Int {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5249, 2)
        if (result.isSupported) {
            return result.result as Int
        }

        AppMethodBeat.i(55618)
        // Folds the same three fields equals compares with a 31 multiplier, so equal objects hash
        // alike; for example, ("a", 2, 3) gives (97*31+2)*31+3 = 93282.
        val hashCode = ((buttonText?.hashCode() ?: 0) * 31 + buttonType) * 31 + lotteryPoolId
        AppMethodBeat.o(55618)
        return hashCode
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf(other), this, false, 5249, 3)
        if (result.isSupported) {
            return result.result as Boolean
        }

        AppMethodBeat.i(55619)
        if (this === other) {
            AppMethodBeat.o(55619)
            return true
        }

        if (other !is LotteryInfo) {
            AppMethodBeat.o(55619)
            return false
        }

        if (buttonText != other.buttonText || buttonType != other.buttonType || lotteryPoolId != other.lotteryPoolId) {
            AppMethodBeat.o(55619)
            return false
        }

        AppMethodBeat.o(55619)
        return true
    }

    companion object CREATOR : Parcelable.Creator<LotteryInfo> {
        /**
         * Android calls this to rebuild an instance from a parcel, and it delegates to the Parcel
         * constructor unless the dispatch result is supported.
         */
        override fun createFromParcel(parcel: Parcel): LotteryInfo {
            val result = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 5248, 0)
            if (result.isSupported) {
                return result.result as LotteryInfo
            }

            AppMethodBeat.i(55612)
            val orderResult = LotteryInfo(parcel)
            AppMethodBeat.o(55612)
            return orderResult
        }

        override fun newArray(size: Int): Array<LotteryInfo?> {
            // Returns an array of the requested size with every slot null, for the caller to fill.
            return arrayOfNulls(size)
        }
    }
}
