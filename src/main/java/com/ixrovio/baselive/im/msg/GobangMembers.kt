/*
 * Carries a uid and a game URL as a Parcelable value, so the pair can be passed between Android
 * components. writeToParcel writes the two strings in order, and the nested Creator reads them
 * back in that same order to rebuild the object.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

data class GobangMembers(var uid: String? = "", var gameUrl: String? = "") : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 8319, 4).isSupported) {
            return
        }
        AppMethodBeat.i(14638)
        // Write order must match the reads in Creator.createFromParcel: uid first, then gameUrl.
        // Swapping either side would exchange the two fields.
        parcel.writeString(uid)
        parcel.writeString(gameUrl)
        AppMethodBeat.o(14638)
    }

    class Creator : Parcelable.Creator<GobangMembers> {
        override fun createFromParcel(parcel: Parcel): GobangMembers {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 8318, 0)
            if (result.isSupported) {
                return result.result as GobangMembers
            }
            AppMethodBeat.i(14622)
            val gobangMembers = GobangMembers(parcel.readString(), parcel.readString())
            AppMethodBeat.o(14622)
            return gobangMembers
        }

        override fun newArray(size: Int): Array<out GobangMembers?> = arrayOfNulls(size)

    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GobangMembers> = Creator()
    }
}
