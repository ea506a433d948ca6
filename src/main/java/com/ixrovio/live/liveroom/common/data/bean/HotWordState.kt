/*
 * A hot word with an integer state, passed between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel must keep the same field order, text then state.
 * equals, hashCode and toString are written out by hand. Most methods first call
 * PatchDispatcher.dispatch, and when the result isSupported they return that result instead of
 * running their own body.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 热词，带状态的
 */
data class HotWordState(val text: String?, var state: Int = 0) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HotWordState> {
            override fun createFromParcel(parcel: Parcel): HotWordState {
                val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 3137, 0)
                if (patchResult.isSupported) {
                    return patchResult.result as HotWordState
                }
                AppMethodBeat.i(22571)
                // Reads text and then state, the same order writeToParcel writes them, so a
                // mismatch here would put the int bytes into the wrong field. A text written as
                // null reads back as null.
                val hotWordState = HotWordState(parcel.readString(), parcel.readInt())
                AppMethodBeat.o(22571)
                return hotWordState
            }

            override fun newArray(size: Int): Array<HotWordState?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(parcel, flags), this, false, 3138, 4).isSupported) {
            return
        }
        AppMethodBeat.i(22597)
        // The order must match createFromParcel: the string first, then the int.
        parcel.writeString(text)
        parcel.writeInt(state)
        AppMethodBeat.o(22597)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 3138, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        // The i and o calls share one id, and each of the three returns below calls o first, so
        // every exit closes the bracket.
        AppMethodBeat.i(22596)
        if (this === other) {
            AppMethodBeat.o(22596)
            return true
        }

        if (other !is HotWordState) {
            AppMethodBeat.o(22596)
            return false
        }

        // Two instances are equal only when text (null matches null) and state both match, so the
        // same word in a different state counts as a different value.
        if (text != other.text || state != other.state) {
            AppMethodBeat.o(22596)
            return false
        }
        AppMethodBeat.o(22596)
        return true
    }

    override fun hashCode(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3138, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(22595)
        // A null text contributes 0. For example, text null and state 2 gives 0 * 31 + 2 = 2.
        // Equal objects under equals always get equal hashes.
        val result = text?.hashCode() ?: 0
        val sum = result * 31 + state
        AppMethodBeat.o(22595)
        return sum
    }

    override fun toString(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3138, 1)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(22594)
        val sum = "HotWordState(text=$text, state=$state)"
        AppMethodBeat.o(22594)
        return sum
    }

}
