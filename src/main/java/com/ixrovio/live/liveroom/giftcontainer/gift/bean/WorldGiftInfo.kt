/*
 * Holds six optional gift display values (duration, level flag, hit count, background checksum,
 * address and type) and converts them to and from an Android Parcel. writeToParcel and
 * Creator.createFromParcel must keep the same field order. Each nullable number or boolean is
 * preceded by an int presence flag, while the two strings are written directly.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * @property duration Long? 持续时间
 * @property levelChanged Boolean? 等级变化
 * @property hitCount Int? 次数
 * @property giftBackgroundMd5 String? 缓存Md5标识
 * @property giftBackground String? 	背景地址
 * @property giftBackgroundType Int?   背景类型
 */
data class WorldGiftInfo(
    val duration: Long? = 5000,
    val levelChanged: Boolean? = false,
    val hitCount: Int? = 1,
    val giftBackgroundMd5: String? = "",
    val giftBackground: String? = "",
    val giftBackgroundType: Int? = 0,
) : Parcelable {

    override fun describeContents() = 0

    /**
     * When PatchDispatcher reports the call as supported, nothing is written. Otherwise a present
     * value writes 1 and then the value, and a null writes only 0. For example, hitCount = 3
     * writes 1, 3, and a null hitCount writes just 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = if (PatchDispatcher.dispatch(arrayOf<Any?>(dest, flags), this, false, 5267, 4).isSupported) Unit else with(
        dest
    ) {
        AppMethodBeat.i(55703)
        if (duration != null) {
            writeInt(1)
            writeLong(duration)
        } else {
            writeInt(0)
        }
        if (levelChanged != null) {
            writeInt(1)
            // The Boolean is stored as an int and read back as readInt() != 0.
            writeInt(if (levelChanged) 1 else 0)
        } else {
            writeInt(0)
        }
        if (hitCount != null) {
            writeInt(1)
            writeInt(hitCount)
        } else {
            writeInt(0)
        }
        // Strings carry no presence flag because writeString and readString already keep a null as
        // null.
        writeString(giftBackgroundMd5)
        writeString(giftBackground)
        if (giftBackgroundType != null) {
            writeInt(1)
            writeInt(giftBackgroundType)
        } else {
            writeInt(0)
        }

        AppMethodBeat.o(55703)
    }

    class Creator : Parcelable.Creator<WorldGiftInfo> {
        override fun createFromParcel(parcel: Parcel): WorldGiftInfo {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Parcel>(parcel), this, false, 5266, 0)
            if (patchResult.isSupported) return patchResult.result as WorldGiftInfo
            AppMethodBeat.i(55696)
            // Reads follow the write order exactly. A 0 flag gives an explicit null, so a parceled
            // null duration comes back as null and not as the default of 5000.
            val info = WorldGiftInfo(
                (if (parcel.readInt() != 0) parcel.readLong() else null),
                (if (parcel.readInt() != 0) parcel.readInt() != 0 else null),
                (if (parcel.readInt() != 0) parcel.readInt() else null),
                parcel.readString(),
                parcel.readString(),
                (if (parcel.readInt() != 0) parcel.readInt() else null)
            )
            AppMethodBeat.o(55696)
            return info
        }

        override fun newArray(size: Int): Array<WorldGiftInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WorldGiftInfo> = Creator()
    }
}
