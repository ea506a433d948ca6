/*
 * Holds a longitude and latitude pair as a Parcelable so it can cross a Parcel and be passed as a
 * request parameter. writeToParcel and createFromParcel must keep the same field order.
 */
package com.selmebex.search.data

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat

data class SearchLocationRequestInfo(var longitude: Double, var latitude: Double) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                AppMethodBeat.i(4184)
                parcel.writeDouble(longitude)
                parcel.writeDouble(latitude)
                AppMethodBeat.o(4184)
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<SearchLocationRequestInfo> {

                init {
                        AppMethodBeat.i(4185)
                        AppMethodBeat.o(4185)
                }

                override fun createFromParcel(parcel: Parcel): SearchLocationRequestInfo {
                        AppMethodBeat.i(4148)
                        // Kotlin evaluates arguments left to right, so the first readDouble fills
                        // longitude and the second fills latitude, matching the write order.
                        // Swapping either the writes or the reads would swap the coordinates.
                        val info = SearchLocationRequestInfo(parcel.readDouble(), parcel.readDouble())
                        AppMethodBeat.o(4148)
                        return info
                }

                override fun newArray(size: Int): Array<SearchLocationRequestInfo?> {
                        return arrayOfNulls(size)
                }
        }
}
