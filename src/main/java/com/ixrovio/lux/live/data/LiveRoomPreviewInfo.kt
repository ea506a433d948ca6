/*
 * Holds whether a live room can be previewed and its stream URL, and passes both through an
 * Android Parcel, with the boolean stored as an int.
 */
package com.ixrovio.lux.live.data

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat

/**
 *
 * 预览状态信息
 */
data class LiveRoomPreviewInfo(
    /**
     *
     * 是否可预览
     */
    val whetherCanPreview: Boolean = false,

    /**
     * 播流地址
     */
    val pullStreamUrl: String? = ""
) : Parcelable {

    class Creator : Parcelable.Creator<LiveRoomPreviewInfo> {
        override fun createFromParcel(parcel: Parcel): LiveRoomPreviewInfo {
            AppMethodBeat.i(7835)
            val liveRoomPreviewInfo = LiveRoomPreviewInfo(
                parcel.readInt() != 0,
                parcel.readString()
            )
            AppMethodBeat.o(7835)
            return liveRoomPreviewInfo
        }

        override fun newArray(size: Int): Array<LiveRoomPreviewInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveRoomPreviewInfo> = Creator()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(7873)
        // The URL must follow this flag, because createFromParcel reads the two fields in this
        // order.
        parcel.writeInt(if (whetherCanPreview) 1 else 0)
        parcel.writeString(pullStreamUrl)
        AppMethodBeat.o(7873)
    }

    override fun describeContents(): Int {
        return 0
    }
}
