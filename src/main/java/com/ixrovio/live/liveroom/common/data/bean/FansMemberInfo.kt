/*
 * Holds one immutable fan-club membership record and lets it cross a Parcel. writeToParcel writes
 * the six fields in declaration order (Long, Long, String, String, Long, Int), and
 * Creator.createFromParcel reads them back in that same order to rebuild the object.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat

data class FansMemberInfo(

    val fansClubId: Long,
    val uid: Long,
    val fansClubName: String,
    val medalCode: String,
    val score: Long,
    val level: Int

) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FansMemberInfo> = Creator()
    }

    class Creator : Parcelable.Creator<FansMemberInfo> {
        override fun createFromParcel(parcel: Parcel): FansMemberInfo {
            AppMethodBeat.i(21560)
            // Both strings are non-null and asserted with !!, so a parcel holding a null string
            // makes this throw NullPointerException. Parcels written by writeToParcel always hold
            // non-null values.
            val fansMemberInfo = FansMemberInfo(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt()
            )
            AppMethodBeat.o(21560)
            return fansMemberInfo
        }

        override fun newArray(size: Int): Array<FansMemberInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Changing this order breaks createFromParcel unless it changes the same way.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(21567)
        parcel.writeLong(fansClubId)
        parcel.writeLong(uid)
        parcel.writeString(fansClubName)
        parcel.writeString(medalCode)
        parcel.writeLong(score)
        parcel.writeInt(level)
        AppMethodBeat.o(21567)
    }


}
