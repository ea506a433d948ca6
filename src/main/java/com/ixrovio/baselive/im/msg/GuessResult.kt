/*
 * Moves a guess outcome's title, description and amount strings through an Android Parcel.
 * writeToParcel writes the three strings in declaration order, and the Parcel constructor reads
 * them back in that same order, which CREATOR relies on. Both paths return early when
 * PatchDispatcher reports the call as supported.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

data class GuessResult(var title: String? = "", var desc: String? = "", var amount: String? = ""): Parcelable {

    /**
     * The read order must match writeToParcel, since swapping any two reads would swap the fields.
     * A null written for a field comes back as null, not as the empty-string default.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 8330, 4).isSupported) {
            return
        }
        AppMethodBeat.i(14924)
        parcel.writeString(title)
        parcel.writeString(desc)
        parcel.writeString(amount)
        AppMethodBeat.o(14924)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GuessResult> {
        override fun createFromParcel(parcel: Parcel): GuessResult {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 8329, 0)
            if (result.isSupported) {
                return result.result as GuessResult
            }
            AppMethodBeat.i(14869)
            val guessResult = GuessResult(parcel)
            AppMethodBeat.o(14869)
            return guessResult
        }

        override fun newArray(size: Int): Array<GuessResult?> {
            return arrayOfNulls(size)
        }
    }
}
