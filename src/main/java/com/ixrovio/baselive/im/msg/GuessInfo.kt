/*
 * Moves a guess title and an optional betting flag through an Android Parcel. writeToParcel and
 * the Parcel constructor must agree on field order, and CREATOR rebuilds instances through that
 * constructor. Both parcel paths return early when PatchDispatcher reports the call as supported.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

data class GuessInfo(var title: String?, var isBetting: Boolean? = false): Parcelable {

    /**
     * Reads the title, then a presence int; a second int is read only when the presence int is
     * nonzero, so 1,0 gives false and a lone 0 gives null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt().let { if (it != 0) parcel.readInt() != 0 else null }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 8328, 4).isSupported) {
            return
        }
        AppMethodBeat.i(14839)
        parcel.writeString(title)
        // A presence flag is written before the value so that null survives the round trip
        parcel.writeInt(isBetting?.let {
            // Runs while the outer writeInt's argument is evaluated, so this 1 lands first: true
            // writes 1,1 and false writes 1,0, while null skips the block and writes a single 0.
            parcel.writeInt(1)
            if (it) 1 else 0
        } ?: 0)
        AppMethodBeat.o(14839)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GuessInfo> {
        override fun createFromParcel(parcel: Parcel): GuessInfo {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 8327, 0)
            if (result.isSupported) {
                return result.result as GuessInfo
            }
            AppMethodBeat.i(14782)
            val guessInfo = GuessInfo(parcel)
            AppMethodBeat.o(14782)
            return guessInfo
        }

        override fun newArray(size: Int): Array<GuessInfo?> {
            return arrayOfNulls(size)
        }
    }
}
