/*
 * Parcels a single RedPacketInfoBean and adds no header of its own, so the written layout is
 * exactly that bean's.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat

data class ReceiveRedpacketBean(val roomRedpacketInfo: RedPacketInfoBean) : Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(24750)
        // Passes 0 for flags, so the caller's flags never reach the inner bean.
        roomRedpacketInfo.writeToParcel(parcel,0)
        AppMethodBeat.o(24750)
    }

    companion object CREATOR : Parcelable.Creator<ReceiveRedpacketBean> {
        override fun createFromParcel(parcel: Parcel): ReceiveRedpacketBean {
            AppMethodBeat.i(24715)
            // Reads back through the inner bean's CREATOR, which matches the delegated write.
            return ReceiveRedpacketBean( RedPacketInfoBean.CREATOR.createFromParcel(parcel)).apply {
                AppMethodBeat.o(24715)
            }
        }

        override fun newArray(size: Int): Array<ReceiveRedpacketBean?> {
            return arrayOfNulls(size)
        }
    }
}
