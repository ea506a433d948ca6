/*
 * Pairs a trade number with an optional AccompanySeat and moves both across an Android Parcel.
 * Unlike the data classes beside it, it is a plain class without equals or hashCode overrides, so
 * instances compare by identity.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * @Description: 占台
 */
class OccupyResult(
    var tradeNo: String?,
    var seatInfo: AccompanySeat?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OccupyResult> = Creator()
    }

    class Creator : Parcelable.Creator<OccupyResult> {
        override fun createFromParcel(parcel: Parcel): OccupyResult {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 3203, 0)
            if (patchResult.isSupported) {
                return patchResult.result as OccupyResult
            }
            AppMethodBeat.i(24429)
            // Reads inline instead of through a constructor: tradeNo first, then a presence int,
            // and only when that int is nonzero does AccompanySeat.CREATOR read the seat's own
            // fields.
            return OccupyResult(
                parcel.readString(),
                if (parcel.readInt() == 0) { null } else {
                    AccompanySeat.CREATOR.createFromParcel(parcel) as AccompanySeat
                }).also {
                AppMethodBeat.o(24429)
            }
        }

        override fun newArray(size: Int): Array<OccupyResult?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(parcel, flags), this, false, 3204, 0).isSupported) {
            return
        }
        AppMethodBeat.i(24445)
        parcel.writeString(tradeNo)
        if (seatInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Writes the seat with flags 0 instead of the incoming flags, and its layout must
            // match what AccompanySeat.CREATOR reads back.
            seatInfo!!.writeToParcel(parcel, 0)
        }
        AppMethodBeat.o(24445)
    }
}
