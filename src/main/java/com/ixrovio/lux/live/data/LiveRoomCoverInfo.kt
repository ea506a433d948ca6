/*
 * Carries a live room's cover image URLs, cover type and theme color, and flattens them to and
 * from an Android Parcel. writeToParcel writes the eight fields in constructor order, and
 * Creator.createFromParcel reads them back in that same order, so the two must change together.
 * The nullable coverImageType travels as a presence flag followed by its value.
 */
package com.ixrovio.lux.live.data

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 房间封面信息
 */
data class LiveRoomCoverInfo(
    /**
     * 直播间直播封面图url
     */
    val coverFrame: String? = "",

    /**
     * 直播间封面图url
     */
    val coverImageUrlOfRectangle: String? = "",

    /**
     * 直播间封面图方图
     */
    val coverImgUrlOfSquare: String? = "",

    /**
     * 直播间封面图竖图
     */
    val coverImgUrlOfVertical: String? = "",

    /**
     * 封面图类型
     */
    val coverImageType: Int? = 1,

    /**
     * 封面主题色
     */
    val themeColor: String? = "#FFFFFFFF",

    /**
     * 直播间直播封面图url 竖版
     */
    val coverFrameOfVertical: String? = "",

    /**
     * 直播间直播封面图url 横版
     */
    val coverFrameOfRectangle: String? = ""
) : Parcelable {

    class Creator : Parcelable.Creator<LiveRoomCoverInfo> {

        override fun createFromParcel(parcel: Parcel): LiveRoomCoverInfo {
            AppMethodBeat.i(7689)
            // A null string read back stays null, because defaults such as "#FFFFFFFF" apply only
            // when an argument is left out, not when null is passed.
            val liveRoomCoverInfo = LiveRoomCoverInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    // Flag 1 means writeToParcel wrote a value next; flag 0 means coverImageType
                    // was null and no value follows.
                    parcel.readInt()
                } else {
                    null
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
            AppMethodBeat.o(7689)
            return liveRoomCoverInfo
        }

        override fun newArray(size: Int): Array<LiveRoomCoverInfo?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveRoomCoverInfo> = Creator()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(7727)
        parcel.writeString(coverFrame)
        parcel.writeString(coverImageUrlOfRectangle)
        parcel.writeString(coverImgUrlOfSquare)
        parcel.writeString(coverImgUrlOfVertical)
        // Type 3 writes 1 then 3, while null writes only 0, so the reader can tell null apart from
        // any int.
        coverImageType?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(themeColor)
        parcel.writeString(coverFrameOfVertical)
        parcel.writeString(coverFrameOfRectangle)
        AppMethodBeat.o(7727)
    }

    override fun describeContents(): Int {
        return 0
    }
}
