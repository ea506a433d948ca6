/*
 * Holds whether custom gift counts are allowed, plus an optional and reassignable list of
 * GiftNumber entries, and parcels both. Methods other than describeContents and newArray first try
 * PatchDispatcher.dispatch and return its result when isSupported is set; otherwise their body
 * runs between AppMethodBeat.i and AppMethodBeat.o calls. writeToParcel emits the option as 0 or
 * 1, then a presence flag, the list size and each GiftNumber through its own writeToParcel.
 * createFromParcel mirrors this, rebuilding each item through GiftNumber.CREATOR, so the two
 * methods must change together.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * giftNumbers is a var and takes part in equals and hashCode. Reassigning it on an instance
 * already held in a hash-based collection therefore changes its hash and breaks lookups of that
 * instance.
 */
data class GiftNumConfig(val customizeOption: Boolean, var giftNumbers: List<GiftNumber>? = null) : Parcelable {
    class Creator : Parcelable.Creator<GiftNumConfig> {
        override fun createFromParcel(parcel: Parcel): GiftNumConfig {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 5213, 0)
            if (patchResult.isSupported) {
                return patchResult.result as GiftNumConfig
            }
            AppMethodBeat.i(55449)
            // Reads the option, then the list flag; when the flag is nonzero, it reads a count and
            // that many GiftNumber records. For example, the ints 1, 1, 2 followed by two
            // GiftNumber records give customizeOption true and a list of two items, while 0, 0
            // give false and a null list.
            return GiftNumConfig(parcel.readInt() != 0, if (parcel.readInt() != 0) parcel.readInt().let { count -> ArrayList<GiftNumber>(count).apply { repeat(count) { add(GiftNumber.CREATOR.createFromParcel(parcel) as GiftNumber) } } } else null).also({ AppMethodBeat.o(55449) })
        }
        override fun newArray(size: Int): Array<GiftNumConfig?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GiftNumConfig> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 5214, 3)
        if (patchResult.isSupported) {
            return (patchResult.result as Boolean)
        } else {
            AppMethodBeat.i(55455)
            if (this !== other) {
                if (other !is GiftNumConfig) {
                    AppMethodBeat.o(55455)
                    return false
                }
                // The lists compare element by element, so this depends on how GiftNumber defines
                // equality.
                if ((this.customizeOption != other.customizeOption || this.giftNumbers != other.giftNumbers)) {
                    AppMethodBeat.o(55455)
                    return false
                }
            }
            AppMethodBeat.o(55455)
            return true
        }
    }

    override fun hashCode(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 5214, 2)
        if (patchResult.isSupported) {
            return (patchResult.result as Int)
        } else {
            AppMethodBeat.i(55454)
            var withintedHashCode = if (this.customizeOption) 1 else 0
            AppMethodBeat.o(55454)
            // The Boolean maps to 1 or 0 before the combination; for example, true with a null
            // list gives 1 * 31 + 0 = 31.
            return (withintedHashCode * 31) + (this.giftNumbers?.hashCode() ?: 0)
        }
    }

    override fun toString(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 5214, 1)
        if (patchResult.isSupported) {
            return (patchResult.result as String)
        } else {
            AppMethodBeat.i(55453)
            var customizeOption = this.customizeOption
            var giftNumbers = this.giftNumbers
            var res = "GiftNumConfig(customizeOption=${customizeOption}, giftNumbers=${giftNumbers})"
            AppMethodBeat.o(55453)
            return res
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(dest, flags), this, false, 5214, 4)
        if (patchResult.isSupported) {
            patchResult.result
        } else {
            AppMethodBeat.i(55456)
            dest.writeInt(if (this.customizeOption) 1 else 0)
            // A null list writes only flag 0, while an empty list writes flag 1 and size 0, so an
            // empty list reads back as empty rather than null.
            if (this.giftNumbers != null) {
                dest.writeInt(1)
                dest.writeInt(this.giftNumbers?.size ?: 0)
                var withinthisigitNumbers = this.giftNumbers
                if (withinthisigitNumbers != null) {
                    for (it in withinthisigitNumbers) {
                        // Each item writes itself inline with flags 0, and no per-item null marker
                        // is written, which is why createFromParcel can read exactly count
                        // records.
                        it.writeToParcel(dest, 0)
                    }
                }
            } else {
                dest.writeInt(0)
            }
            AppMethodBeat.o(55456)
        }
    }
}
