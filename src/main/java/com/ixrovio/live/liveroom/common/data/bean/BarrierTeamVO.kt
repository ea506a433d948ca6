/*
 * Represents one room's team in a barrier match, with its score, seats and player list, and moves
 * it through a Parcel. BarrierInfoVO embeds two of these inline, so createFromParcel must consume
 * exactly the ints and strings that writeToParcel produced, in order. The nullable score and both
 * lists each carry a 1/0 presence int. Each list then adds its size, followed by its elements. A
 * supported PatchDispatcher result bypasses the body in both directions.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.BarrierPlayerInfo
import com.velvatra.avenger.base.PatchDispatcher

/**
 * barrier队伍
 */
class BarrierTeamVO(
    val liveRoomId:String? = "",    //房间id
    val anchorUid:String? = "",      //房主uid
    val score:Int? = 0,                      //获得的总分
    val seatList:ArrayList<BarrierSeatVO>? = null,    //座位列表
    val playerList:ArrayList<BarrierPlayerInfo>?    //棋子等级数组
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BarrierTeamVO> = Creator()
    }

    class Creator : Parcelable.Creator<BarrierTeamVO> {
        override fun createFromParcel(parcel: Parcel): BarrierTeamVO {
            PatchDispatcher.dispatch(
                arrayOf<Any>(parcel),
                this,
                false,
                3057,
                0
            ).run { if (isSupported) return (this.result) as BarrierTeamVO }

            AppMethodBeat.i(21033)
            val r = BarrierTeamVO(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    ArrayList<BarrierSeatVO>(size).apply {
                        repeat(size) { add(BarrierSeatVO.CREATOR.createFromParcel(parcel)) }
                    }
                } else null,
                if (parcel.readInt() != 0) {
                    // Player entries are asserted non-null with !!, so playerList is expected to
                    // contain no null entries.
                    val size = parcel.readInt()
                    ArrayList<BarrierPlayerInfo>(size).apply {
                        repeat(size) { add(parcel.readParcelable(BarrierTeamVO::class.java.classLoader)!!) }
                    }
                } else null)
            AppMethodBeat.o(21033)
            return r
        }

        override fun newArray(size: Int): Array<BarrierTeamVO?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        PatchDispatcher.dispatch(arrayOf<Any>(parcel, flags), this, false, 3058, 0).run {
            if (isSupported) return
        }
        AppMethodBeat.i(21084)
        parcel.writeString(liveRoomId)
        parcel.writeString(anchorUid)
        if(score != null){
            parcel.writeInt(1)
            parcel.writeInt(score)
        }else{
            parcel.writeInt(0)
        }
        if(seatList != null){
            parcel.writeInt(1)
            parcel.writeInt(seatList.size)
            // Seats are written with writeToParcel directly, without the class header that
            // writeParcelable adds, which matches the CREATOR-based read above.
            seatList.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if(playerList != null){
            parcel.writeInt(1)
            parcel.writeInt(playerList.size)
            playerList.forEach {
                parcel.writeParcelable(it, flags)
            }
        } else {
            parcel.writeInt(0)
        }
        AppMethodBeat.o(21084)
    }
}
