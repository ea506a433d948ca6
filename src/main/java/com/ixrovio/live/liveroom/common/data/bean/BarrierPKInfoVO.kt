/*
 * Holds both rooms' PK data and the PK timing for a barrier match, and converts it to and from a
 * Parcel. Fields are written and read in one fixed order with no presence flags. The room infos go
 * through writeParcelable, the buff info through Java serialization, and the three primitives as
 * raw values. As in the other value objects, a supported PatchDispatcher result replaces the
 * normal body.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.RoomPkInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.ixrovio.baselive.im.msg.PKBuffInfo

/**
 * barrierpk时相关信息
 */
class BarrierPKInfoVO(
    val myRoomPkInfo: RoomPkInfo? = null,    //我的PK信息
    val otherRoomPkInfo: RoomPkInfo? = null,     //对方PK信息
    val pkBuffInfo: PKBuffInfo? = null,       //buff信息
    val startTime: Long = 0,                //pk开始时间
    val duration: Int = 0,                  //总时长
    val pkStage: Int = 1       //pk阶段
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BarrierPKInfoVO> = Creator()
    }

    class Creator : Parcelable.Creator<BarrierPKInfoVO> {
        override fun createFromParcel(parcel: Parcel): BarrierPKInfoVO {
            PatchDispatcher.dispatch(
                arrayOf<Any>(parcel),
                this,
                false,
                3053,
                0
            ).run { if (isSupported) return (this.result) as BarrierPKInfoVO }

            AppMethodBeat.i(20939)
            // pkBuffInfo is read with readSerializable, matching writeSerializable on the write
            // side. The primitives always carry a written value, so a parcel never falls back to
            // defaults such as pkStage 1.
            val r =  BarrierPKInfoVO(
                parcel.readParcelable(BarrierPKInfoVO::class.java.classLoader),
                parcel.readParcelable(BarrierPKInfoVO::class.java.classLoader),
                parcel.readSerializable() as PKBuffInfo?,
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt())
            AppMethodBeat.o(20939)
            return r
        }

        override fun newArray(size: Int): Array<BarrierPKInfoVO?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        PatchDispatcher.dispatch(arrayOf<Any>(parcel, flags), this, false, 3054, 0).run {
            if (isSupported) return
        }
        AppMethodBeat.i(20971)
        parcel.writeParcelable(myRoomPkInfo, flags)
        parcel.writeParcelable(otherRoomPkInfo, flags)
        parcel.writeSerializable(pkBuffInfo)
        parcel.writeLong(startTime)
        parcel.writeInt(duration)
        parcel.writeInt(pkStage)
        AppMethodBeat.o(20971)
    }

}
