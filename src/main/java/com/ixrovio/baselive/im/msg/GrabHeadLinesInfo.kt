/*
 * Parcelable value holding a competition name, a rank description and a scheme URL, each
 * defaulting to an empty string. GrabHeadlinesRefreshMessage decodes a JSON list into these
 * objects. writeToParcel and the nested Creator move them across a Parcel as three strings in a
 * fixed order.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

data class GrabHeadLinesInfo(val competitionName: String? = "", val rankDesc: String? = "", val schemeUrl: String? = "") :
    Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 8322, 4).isSupported) {
            return
        }
        AppMethodBeat.i(14686)
        // The order competitionName, rankDesc, schemeUrl must match the three readString calls in
        // createFromParcel, or values land in the wrong fields.
        parcel.writeString(competitionName)
        parcel.writeString(rankDesc)
        parcel.writeString(schemeUrl)
        AppMethodBeat.o(14686)
    }

    class Creator : Parcelable.Creator<GrabHeadLinesInfo> {
        override fun createFromParcel(parcel: Parcel): GrabHeadLinesInfo {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 8321, 0)
            if (result.isSupported) {
                return result.result as GrabHeadLinesInfo
            }
            AppMethodBeat.i(14652)
            val databaseBean = GrabHeadLinesInfo(parcel.readString(), parcel.readString(), parcel.readString())
            AppMethodBeat.o(14652)
            return databaseBean
        }

        /**
         * Returns an array of nulls of the requested size for the caller to fill.
         */
        override fun newArray(i: Int): Array<GrabHeadLinesInfo?> = arrayOfNulls(i)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GrabHeadLinesInfo> = Creator()
    }
}
