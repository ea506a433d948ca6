/*
 * Moves a highlight's scheme, color and toast strings through an Android Parcel as an immutable
 * holder. The Parcel constructor reads the three strings in the order writeToParcel writes them,
 * and CREATOR builds instances through it. Both paths skip their body when PatchDispatcher reports
 * the call as supported.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

class HighlightInfo(val scheme: String?, val color: String?, val toast: String?): Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 8332, 0).isSupported) {
            return
        }
        AppMethodBeat.i(14955)
        parcel.writeString(scheme)
        parcel.writeString(color)
        parcel.writeString(toast)
        AppMethodBeat.o(14955)
    }

    override fun describeContents(): Int {
        // Zero, because the parcel holds only strings and no file descriptors.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HighlightInfo> {
        override fun createFromParcel(parcel: Parcel): HighlightInfo {
            // When the dispatcher handles the call, its result is cast to HighlightInfo and the
            // paired AppMethodBeat calls below are skipped.
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 8331, 0)
            if (result.isSupported) {
                return result.result as HighlightInfo
            }
            AppMethodBeat.i(14937)
            val highlightInfo = HighlightInfo(parcel)
            AppMethodBeat.o(14937)
            return highlightInfo
        }

        override fun newArray(size: Int): Array<HighlightInfo?> {
            return arrayOfNulls(size)
        }
    }
}
