/*
 * Parcelable holder of three nullable strings; writeToParcel writes them in field order and
 * CREATOR reads them back in that same order, so the two must change together.
 */
package com.ixrovio.data.response

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat

class AgreementsInfo(var version: String?, var title: String?, var depictUrl: String?) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) { AppMethodBeat.i(36808)
        parcel.writeString(version)
        parcel.writeString(title)
        parcel.writeString(depictUrl)
        AppMethodBeat.o(36808)
    }

    override fun describeContents(): Int {
        return 0
    }
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AgreementsInfo> = object : Parcelable.Creator<AgreementsInfo> {
            override fun createFromParcel(parcel: Parcel): AgreementsInfo { AppMethodBeat.i(36786)
                // Arguments are evaluated left to right, matching the write order of version,
                // title, then depictUrl.
                return AgreementsInfo(parcel.readString(),parcel.readString(),parcel.readString()).also {
                    AppMethodBeat.o(36786)
                }
            }

            override fun newArray(size: Int): Array<AgreementsInfo?> {
                return arrayOfNulls(size)
            }

        }
    }

}
