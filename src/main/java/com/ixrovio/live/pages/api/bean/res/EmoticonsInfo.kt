/*
 * Immutable emoticon record of six nullable strings that can travel in a Parcel. writeToParcel
 * emits the strings in declaration order, and the CREATOR reads them back by position into the
 * constructor, so both sides must keep the same order and count.
 */
package com.ixrovio.live.pages.api.bean.res

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

data class EmoticonsInfo(
    val emoticonId: String?,
    val name: String?,
    val summary: String?,
    val text: String?,
    val icon: String?,
    val bigImage: String?,
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // When the dispatcher reports the call as supported, nothing is written here.
        if (PatchDispatcher.dispatch(arrayOf(dest, flags), this, false, 6155, 4).isSupported) {
            return
        }
        AppMethodBeat.i(58939)
        dest.writeString(emoticonId)
        dest.writeString(name)
        dest.writeString(summary)
        dest.writeString(text)
        dest.writeString(icon)
        dest.writeString(bigImage)
        AppMethodBeat.o(58939)
    }

    companion object CREATOR : Parcelable.Creator<EmoticonsInfo> {
        override fun createFromParcel(parcel: Parcel): EmoticonsInfo? {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 6154, 0)
            if (patchResult.isSupported) {
                return patchResult.result as EmoticonsInfo?
            }
            AppMethodBeat.i(58933)
            // Constructor arguments are evaluated left to right, so each readString lines up with
            // the writeString at the same position. Adding a field means adding it at the same
            // place in both methods.
            val info = EmoticonsInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )
            AppMethodBeat.o(58933)
            return info
        }

        override fun newArray(size: Int): Array<EmoticonsInfo?> {
            return arrayOfNulls(size)
        }
    }
}
