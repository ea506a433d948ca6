/*
 * Carries a PK's info and barrier data across Android components as a Parcelable. pkInfo goes
 * through Java serialization, and barrierInfo is written after an int presence flag of 1 or 0.
 * createFromParcel must read the fields in exactly the order writeToParcel writes them. Paired
 * AppMethodBeat.i and .o calls with matching numbers bracket both methods.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.data.entity.PKInfo

/**
 * <p>PK关联数据</p>
 */
data class AVPKLinkExtraData(
        val pkInfo: PKInfo? = null,
        var barrierInfo: BarrierPKMicSeatConfigChangeMsg.BarrierInfo? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AVPKLinkExtraData> = object : Parcelable.Creator<AVPKLinkExtraData> {
            override fun createFromParcel(source: Parcel): AVPKLinkExtraData {
                AppMethodBeat.i(8558)
                // The barrier creator is looked up by reflection on BarrierInfo's static CREATOR
                // field, and getField finds only public fields, so BarrierInfo must expose CREATOR
                // as a public static.
                val avpkLinkExtraData = AVPKLinkExtraData(
                        pkInfo = source.readSerializable() as PKInfo?,
                        barrierInfo = if (source.readInt() != 0) {
                            (BarrierPKMicSeatConfigChangeMsg.BarrierInfo::class.java.getField("CREATOR").get(null) as Parcelable.Creator<*>)
                                .createFromParcel(source) as BarrierPKMicSeatConfigChangeMsg.BarrierInfo
                        } else {
                            null
                        }
                )
                AppMethodBeat.o(8558)
                return avpkLinkExtraData
            }

            override fun newArray(size: Int): Array<AVPKLinkExtraData?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(8602)
        parcel.writeSerializable(pkInfo)
        if (barrierInfo != null) {
            parcel.writeInt(1)
            barrierInfo?.writeToParcel(parcel, 0)
        } else {
            // Flag 0 is followed by no barrier bytes, so a null barrierInfo reads back as null.
            parcel.writeInt(0)
        }
        AppMethodBeat.o(8602)
    }
}
