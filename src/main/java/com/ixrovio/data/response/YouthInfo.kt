/*
 * Holds five values (alertText, show, scheme, indexPageUrl and isYouthModel) and moves them
 * through an Android Parcel. writeToParcel writes them in constructor order, with each boolean
 * stored as 1 or 0. The nested Creator reads them back in that same order into the constructor.
 * The two string setters, writeToParcel and createFromParcel each ask PatchDispatcher first and
 * skip their own body when it reports the call as supported.
 */
package com.ixrovio.data.response

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class YouthInfo(
    alertText: String,
    show: Boolean = false,
    scheme: String = "",
    indexPageUrl: String? = "",
    isYouthModel: Boolean = false
) : Parcelable {
    /**
     * This block opens an AppMethodBeat bracket that the last init block closes. Kotlin runs init
     * blocks and property initializers in declaration order, so every initializer between them
     * falls inside the bracket.
     */
    init {
        AppMethodBeat.i(37350)
    }

    var alertText: String = alertText
        set(value) {
            // When the dispatcher reports the call as supported, the assignment is skipped and the
            // old value stays.
            if (PatchDispatcher.dispatch(arrayOf(value), this, false, 461, 0).isSupported) {
                return
            }
            AppMethodBeat.i(37340)
            field = value
            AppMethodBeat.o(37340)
        }
    var show = show
    var scheme: String = scheme
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf(value), this, false, 461, 1).isSupported) {
                return
            }
            AppMethodBeat.i(37345)
            field = value
            AppMethodBeat.o(37345)
        }
    var indexPageUrl: String? = indexPageUrl
    var isYouthModel = isYouthModel

    init {
        AppMethodBeat.o(37350)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 461, 2).isSupported) {
            return
        }
        AppMethodBeat.i(37354)
        parcel.writeString(alertText)
        parcel.writeInt(if (show) 1 else 0)
        parcel.writeString(scheme)
        parcel.writeString(indexPageUrl)
        parcel.writeInt(if (isYouthModel) 1 else 0)
        AppMethodBeat.o(37354)
    }

    class Creator : Parcelable.Creator<YouthInfo> {
        override fun createFromParcel(parcel: Parcel): YouthInfo {
            val patchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 460, 0)
            if (patchResult.isSupported) {
                return patchResult.result as YouthInfo
            }
            AppMethodBeat.i(37308)
            // The !! holds for alertText and scheme because writeToParcel writes them from
            // non-null properties, while indexPageUrl stays nullable. Arguments are read left to
            // right, matching the write order.
            val youthInfo = YouthInfo(parcel.readString()!!, parcel.readInt() != 0, parcel.readString()!!,
                    parcel.readString(), parcel.readInt() != 0)
            AppMethodBeat.o(37308)
            return youthInfo
        }

        override fun newArray(size: Int): Array<YouthInfo?> {
            return arrayOfNulls<YouthInfo>(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<YouthInfo>

        init {
            AppMethodBeat.i(37356)
            CREATOR = Creator()
            AppMethodBeat.o(37356)
        }
    }
}
