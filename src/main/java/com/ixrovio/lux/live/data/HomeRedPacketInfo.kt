/*
 * Holds a redPacketStatus int and an endTime long, and moves them through an Android Parcel as an
 * int followed by a long. createFromParcel and writeToParcel must read and write the same fields
 * in the same order, or every field after a mismatch is misread. Parceling and toString first ask
 * PatchDispatcher and return its result unchanged when it reports the call as supported. equals
 * and hashCode skip that step and compare both fields directly.
 */
package com.ixrovio.lux.live.data

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

data class HomeRedPacketInfo(
        val redPacketStatus: Int,
        val endTime: Long
): Parcelable {

    companion object CREATOR : Parcelable.Creator<HomeRedPacketInfo> {
        override fun createFromParcel(parcel: Parcel): HomeRedPacketInfo {
            // A supported dispatch result is cast and returned, so on that path the parcel is not
            // read at all and no AppMethodBeat calls are made.
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 6681, 0)
            if (result.isSupported) {
                return result.result as HomeRedPacketInfo
            }
            AppMethodBeat.i(7337)
            val createFromParcel = HomeRedPacketInfo(
                    parcel.readInt(),
                    parcel.readLong())
            AppMethodBeat.o(7337)
            return createFromParcel
        }

        override fun newArray(size: Int): Array<HomeRedPacketInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is HomeRedPacketInfo) {
            return false
        }

        if (this.redPacketStatus != other.redPacketStatus || this.endTime != other.endTime) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = redPacketStatus
        // Standard 31-multiplier mix: status 1 with endTime 5 gives 31 * 1 + 5 = 36, because a
        // Long whose value fits in 32 bits hashes to itself.
        result = 31 * result + endTime.hashCode()
        return result
    }

    override fun toString(): String {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 6682, 1)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(7399)
        val stringBuilder = StringBuilder("HomeRedPacketInfo(redPacketStatus=")
        stringBuilder.append(this.redPacketStatus)
        stringBuilder.append(", endTime=")
        stringBuilder.append(this.endTime)
        stringBuilder.append(")")
        val stringBuilder2 = stringBuilder.toString()
        AppMethodBeat.o(7399)
        return stringBuilder2
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(parcel, Integer.valueOf(flags)), this, false, 6682, 2).isSupported) {
            return
        }
        AppMethodBeat.i(7400)
        // Int first, then long; createFromParcel reads them back in exactly this order.
        parcel.writeInt(this.redPacketStatus)
        parcel.writeLong(this.endTime)
        AppMethodBeat.o(7400)
    }

}
