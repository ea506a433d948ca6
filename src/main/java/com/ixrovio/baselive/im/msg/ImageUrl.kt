/*
 * Wraps a single nullable image URL string so it can be passed through an Android Parcel. CREATOR
 * rebuilds it through the Parcel constructor, and both parcel paths return early when
 * PatchDispatcher reports the call as supported.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

class ImageUrl(val url: String?): Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 8334, 0).isSupported) {
            return
        }
        // The i and o calls share one id and bracket the write, so the early return above skips
        // both of them.
        AppMethodBeat.i(15024)
        parcel.writeString(url)
        AppMethodBeat.o(15024)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImageUrl> {
        override fun createFromParcel(parcel: Parcel): ImageUrl {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 8333, 0)
            if (result.isSupported) {
                return result.result as ImageUrl
            }
            AppMethodBeat.i(14999)
            val imageUrl = ImageUrl(parcel)
            AppMethodBeat.o(14999)
            return imageUrl
        }

        /**
         * Returns an array of the requested size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<ImageUrl?> {
            return arrayOfNulls(size)
        }
    }
}
