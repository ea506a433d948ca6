/*
 * Holds a title entry (title, count, scheme, image type) as mutable fields and carries them across
 * an Android Parcel. It is a plain class, not a data class, so equality and hashing use object
 * identity. writeToParcel writes three strings and then an optional int with a presence marker,
 * and CREATOR.createFromParcel reads them in that same order. Both ask PatchDispatcher.dispatch
 * first and return early when it reports isSupported.
 */
package com.ixrovio.lux.live.data

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * 标题信息Bean
 */
class SubTitleInfo(
        var title: String? = "",
        var count: String? = "",
        var scheme: String? = "",
        var imgType: Int? = 0
) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 6706, 0).isSupported) {
                return
            }
            AppMethodBeat.i(8136)
            parcel.writeString(title)
            parcel.writeString(count)
            parcel.writeString(scheme)
            // imgType is a var, so the null check cannot smart-cast it, and the !! below is
            // needed. imgType = 0 writes 1 and then 0, while null writes only 0.
            if (imgType != null) {
                parcel.writeInt(1)
                parcel.writeInt(imgType!!)
            } else {
                parcel.writeInt(0)
            }
            AppMethodBeat.o(8136)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android finds this companion through the static CREATOR field when it rebuilds
         * SubTitleInfo objects.
         */
        companion object CREATOR : Parcelable.Creator<SubTitleInfo> {
        override fun createFromParcel(parcel: Parcel): SubTitleInfo {
            val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 6705, 0)
            if (patchResult.isSupported) {
                return patchResult.result as SubTitleInfo
            }
            AppMethodBeat.i(8077)
            // Arguments are read left to right to match the write order. The fourth argument is
            // null when the marker is 0, which replaces the default of 0, so a null imgType stays
            // null.
            val subTitleInfo = SubTitleInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
            AppMethodBeat.o(8077)
            return subTitleInfo
        }

        override fun newArray(size: Int): Array<SubTitleInfo?> {
            // Returns an array whose slots are all null, ready for Parcel to fill.
            return arrayOfNulls(size)
        }

    }
}
