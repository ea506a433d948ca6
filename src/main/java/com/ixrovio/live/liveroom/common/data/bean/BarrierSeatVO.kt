/*
 * Describes one mic seat in a barrier team and parcels it field by field. seatState and micState
 * each get a 1/0 presence int before their value, while seatId and user rely on Parcel's null
 * handling. createFromParcel must read in the same order that writeToParcel writes. BarrierTeamVO
 * writes these seats inline and rebuilds them through CREATOR.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.BarrierPKMicSeatChangeMessage
import com.velvatra.avenger.base.PatchDispatcher

class BarrierSeatVO(
    val seatState:Int? = 0,                        //座位状态
    val micState:Int? = 0,                        //麦状态
    val seatId:String? = "",      //座位id
    val user: BarrierPKMicSeatChangeMessage.SeatUser? = null          //用户信息
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BarrierSeatVO> = Creator()
    }

    class Creator : Parcelable.Creator<BarrierSeatVO> {
        override fun createFromParcel(parcel: Parcel): BarrierSeatVO {
            PatchDispatcher.dispatch(
                arrayOf<Any>(parcel),
                this,
                false,
                3055,
                0
            ).run { if (isSupported) return (this.result) as BarrierSeatVO }

            AppMethodBeat.i(21014)
            // A seat with seatState 2 and a null micState is written as 1, 2, 0, and micState is
            // read back as null. A written flag of 0 never restores the 0 default.
            val r=  BarrierSeatVO(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readParcelable(BarrierSeatVO::class.java.classLoader)
            )
            AppMethodBeat.o(21014)
            return r
        }

        override fun newArray(size: Int): Array<BarrierSeatVO?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        PatchDispatcher.dispatch(arrayOf<Any>(parcel, flags), this, false, 3056, 0).run {
            if (isSupported) return
        }
        AppMethodBeat.i(21031)
        if(seatState != null){
            parcel.writeInt(1)
            parcel.writeInt(seatState)
        } else {
            parcel.writeInt(0)
        }
        if(micState != null){
            parcel.writeInt(1)
            parcel.writeInt(micState)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(seatId)
        // user goes through writeParcelable, which records its class so that readParcelable can
        // rebuild it with the class loader passed on the read side.
        parcel.writeParcelable(user, flags)
        AppMethodBeat.o(21031)
    }

}
