/*
 * Carries a pass flag and an H5 exam page URL, and lets them travel through a Parcel.
 * writeToParcel writes isPass as int 1 or 0 and then the URL string, and the Parcel constructor
 * reads them back in that same order. Both writeToParcel and createFromParcel return early when
 * PatchDispatcher's result reports isSupported.
 */
package com.ixrovio.anchorcenter.data.response

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

data class PlayNaturalInfo(
        val isPass: Boolean,    /* 是否通过 */
        val examH5Url: String,    /* 检查H5页面 */
) : Parcelable {

        /**
         * The !! throws NullPointerException if the string read back is null. Because
         * writeToParcel always writes the non-null examH5Url, a parcel it produced reads back
         * non-null.
         */
        constructor(parcel: Parcel) : this(
                parcel.readInt() != 0,
                parcel.readString()!!) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 1182, 4).isSupported) return

                AppMethodBeat.i(8922)
                // Any nonzero int decodes as true, so 1 restores true and 0 restores false.
                parcel.writeInt(if (isPass) 1 else 0)
                parcel.writeString(examH5Url)
                AppMethodBeat.o(8922)
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<PlayNaturalInfo> {
                override fun createFromParcel(parcel: Parcel): PlayNaturalInfo? {
                        // A supported dispatch returns its result, possibly null, and no parsing
                        // is done.
                        val dispatch = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 1181, 0)
                        if (dispatch.isSupported) {
                                return dispatch.result as PlayNaturalInfo?
                        }
                        AppMethodBeat.i(8907)
                        val localVideoInfo = PlayNaturalInfo(parcel)
                        AppMethodBeat.o(8907)
                        return localVideoInfo
                }

                override fun newArray(size: Int): Array<PlayNaturalInfo?> {
                        return arrayOfNulls(size)
                }
        }

}
