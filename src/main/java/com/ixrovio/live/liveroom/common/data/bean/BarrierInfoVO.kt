/*
 * Carries the state of a barrier match between two live rooms and moves it across Android Parcels.
 * writeToParcel emits the fields in a fixed order, and Creator.createFromParcel reads them back in
 * that same order, so both must change together. Each nullable Int, Long and Boolean field and
 * each of the three nested value objects is preceded by a 1/0 presence int. The strings and
 * gameInfo rely on Parcel's own null handling instead. Both methods first call PatchDispatcher
 * and, when its result reports isSupported, return that result instead of running the normal body.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.BarrierInfo
import com.ixrovio.baselive.im.msg.BarrierRound
import com.velvatra.avenger.base.PatchDispatcher

class BarrierInfoVO(
    val pkInfo: BarrierPKInfoVO? = null,      //pk数据
    val myRoomTeamInfo: BarrierTeamVO? = null,      //我的房间数据
    val otherRoomTeamInfo: BarrierTeamVO? = null,      //对方房间数据
    val gameInfo: BarrierInfo? = null,      //游戏数据
    val barrierId: String? = "",      //障碍id
    val faceLinkId: String? = "",      //连麦Id
    val status: Int? = 0,      //障碍状态
    val startTime: Long? = 0L,      //开始时间
    val explainUrl: String? = "",      //说明网页
    val isContinueChat: Boolean? = false,      //是否继续聊天
    val hp: Int? = 0,      //血量
    val count: Int? = 0,      //轮次
    val resultList: ArrayList<BarrierRound>? = null      //结果数组
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BarrierInfoVO> = Creator()
    }

    class Creator : Parcelable.Creator<BarrierInfoVO> {
        override fun createFromParcel(parcel: Parcel): BarrierInfoVO {
            PatchDispatcher.dispatch(
                arrayOf<Any>(parcel),
                this,
                false,
                3051,
                0
            ).run { if (isSupported) return (this.result) as BarrierInfoVO }

            AppMethodBeat.i(20909)
            // Arguments are evaluated left to right, so each presence flag is consumed just before
            // its value. A flag of 0 yields null rather than the constructor default: a null
            // status is written as the single int 0 and read back as null, not as 0.
            val r = BarrierInfoVO(
                if (parcel.readInt() != 0) BarrierPKInfoVO.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) BarrierTeamVO.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) BarrierTeamVO.CREATOR.createFromParcel(parcel) else null,
                parcel.readParcelable(BarrierInfoVO::class.java.classLoader),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) {
                    // The list is laid out as flag, size, then one parcelable per element. Each
                    // element is asserted non-null with !!, so resultList is expected to hold no
                    // null entries.
                    val size = parcel.readInt()
                    ArrayList<BarrierRound>(size).apply {
                        repeat(size) { add(parcel.readParcelable(BarrierInfoVO::class.java.classLoader)!!) }
                    }
                } else null)
            AppMethodBeat.o(20909)
            return r
        }

        override fun newArray(size: Int): Array<BarrierInfoVO?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        PatchDispatcher.dispatch(arrayOf<Any>(parcel, flags), this, false, 3052, 0).run {
            if (isSupported) return
        }
        AppMethodBeat.i(20925)
        // Nested value objects are written inline, without a class name, and read back through
        // their own CREATOR. The reader must therefore expect exactly this type at this position.
        if (pkInfo != null) {
            parcel.writeInt(1)
            pkInfo.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (myRoomTeamInfo != null) {
            parcel.writeInt(1)
            myRoomTeamInfo.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (otherRoomTeamInfo != null) {
            parcel.writeInt(1)
            otherRoomTeamInfo.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeParcelable(gameInfo, flags)
        parcel.writeString(barrierId)
        parcel.writeString(faceLinkId)
        if (status != null) {
            parcel.writeInt(1)
            parcel.writeInt(status)
        } else {
            parcel.writeInt(0)
        }
        if (startTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(startTime)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(explainUrl)
        // isContinueChat takes two ints, the presence flag and then 1 or 0 for the value, so true
        // is written as 1, 1 and false as 1, 0.
        if(isContinueChat != null){
            parcel.writeInt(1)
            parcel.writeInt(if (isContinueChat) 1 else 0)
        }else{
            parcel.writeInt(0)
        }
        if (hp != null) {
            parcel.writeInt(1)
            parcel.writeInt(hp)
        } else {
            parcel.writeInt(0)
        }
        if (count != null) {
            parcel.writeInt(1)
            parcel.writeInt(count)
        } else {
            parcel.writeInt(0)
        }
        if(resultList != null){
            parcel.writeInt(1)
            parcel.writeInt(resultList.size)
            resultList.forEach {
                parcel.writeParcelable(it, flags)
            }
        } else {
            parcel.writeInt(0)
        }
        AppMethodBeat.o(20925)
    }

}
