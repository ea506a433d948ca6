/*
 * Holds the outcome of a pk as a nullable pk id and winner uid, and moves it across Android
 * Parcels. writeToParcel writes the two strings in a fixed order, and Creator.createFromParcel
 * reads them back in that same order, so the two methods must change together. Each overridden
 * method first calls PatchDispatcher.dispatch. If the returned result reports isSupported, the
 * method returns that result and skips its own body. Otherwise the body runs between
 * AppMethodBeat.i and AppMethodBeat.o calls that share one number, and every exit path calls o
 * before returning.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

data class BarrierPkResult constructor(val pkId: String? = null, val winnerUid: String? = null) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 8164, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(10307)
        // The same object is equal at once; otherwise both fields must match by value, and two
        // nulls count as equal.
        if (this !== other) {
            if (other !is BarrierPkResult) {
                AppMethodBeat.o(10307)
                return false
            }
            val barrierPkResult: BarrierPkResult = other
            if (this.pkId != barrierPkResult.pkId || this.winnerUid != barrierPkResult.winnerUid) {
                AppMethodBeat.o(10307)
                return false
            }
        }
        AppMethodBeat.o(10307)
        return true
    }

    override fun hashCode(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 8164, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(10306)
        // A null field hashes as 0, which agrees with equals treating null as an ordinary value;
        // for example pkId "a" and winnerUid null give 97 * 31 + 0 = 3007.
        val hashCode = if (this.pkId != null) this.pkId.hashCode() else 0
        val winnerUid = this.winnerUid
        val hashCode2 = (hashCode * 31) + if (winnerUid != null) winnerUid.hashCode() else 0
        AppMethodBeat.o(10306)
        return hashCode2
    }

    override fun toString(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 8164, 1)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(10305)
        val sb = StringBuilder()
        sb.append("BarrierPkResult(pkId=")
        sb.append(this.pkId)
        sb.append(", winnerUid=")
        sb.append(this.winnerUid)
        sb.append(")")
        val sb2 = sb.toString()
        AppMethodBeat.o(10305)
        return sb2
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(parcel, Integer.valueOf(flags)), this, false, 8164, 4).isSupported) {
            return
        }
        AppMethodBeat.i(10308)
        // The write order fixes the wire format as pkId then winnerUid, and Parcel.writeString
        // accepts either one being null.
        parcel.writeString(this.pkId)
        parcel.writeString(this.winnerUid)
        AppMethodBeat.o(10308)
    }

    class Creator : Parcelable.Creator<BarrierPkResult> {
        override fun newArray(size: Int): Array<BarrierPkResult?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): BarrierPkResult {
            val patchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 8163, 0)
            if (patchResult.isSupported) {
                return patchResult.result as BarrierPkResult
            }
            AppMethodBeat.i(10258)
            // Kotlin evaluates arguments left to right, so the first readString fills pkId and the
            // second fills winnerUid, mirroring writeToParcel.
            val barrierPkResult = BarrierPkResult(parcel.readString(), parcel.readString())
            AppMethodBeat.o(10258)
            return barrierPkResult
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BarrierPkResult>

        init {
            AppMethodBeat.i(10309)
            CREATOR = BarrierPkResult.Creator()
            AppMethodBeat.o(10309)
        }
    }
}
