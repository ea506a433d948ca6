/*
 * Holds one live video entry and makes it Parcelable, with hand-written equals, hashCode and
 * toString in place of the generated data-class versions. Each method first asks PatchDispatcher
 * whether it handles the call. If the returned result is supported, the method returns that result
 * (writeToParcel just returns) and skips its own body. Otherwise the body runs between
 * AppMethodBeat.i and AppMethodBeat.o calls carrying the same number, and each return path calls o
 * first. writeToParcel and CREATOR.createFromParcel must keep one field order and type sequence:
 * string, string, long, string, string, int, int, long.
 */
package com.ixrovio.usercenter.data.response

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * Description: live info model
 */
data class LiveVideoInfo(
        var title: String,
        var coverImg: String,
        var duration: Long,
        var liveStartTime: String,
        var videoUrl: String,
        var scheduled: Boolean,
        var liveType: Int,
        var id: Long
) : Parcelable {

    /**
     * Returning 0 declares that the parcel contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 848, 8).isSupported) {
            return
        }
        AppMethodBeat.i(50858)
        with(parcel) {
            writeString(title)
            writeString(coverImg)
            writeLong(duration)
            writeString(liveStartTime)
            writeString(videoUrl)
            // The Boolean goes into the parcel as an int, 1 or 0; createFromParcel turns any
            // non-zero value back into true.
            writeInt((if (scheduled) 1 else 0))
            writeInt(liveType)
            writeLong(id)
        }
        AppMethodBeat.o(50858)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveVideoInfo> = object : Parcelable.Creator<LiveVideoInfo> {
            override fun createFromParcel(source: Parcel): LiveVideoInfo {
                val res: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(source), this, false, 847, 0)
                if (res.isSupported) return res.result as LiveVideoInfo
                AppMethodBeat.i(50796)
                // The constructor arguments are read in exactly the order writeToParcel wrote
                // them. A null string read back becomes "" so it fits the non-null String
                // parameters.
                val instance = LiveVideoInfo(
                        source.readString() ?: "",
                        source.readString() ?: "",
                        source.readLong(),
                        source.readString() ?: "",
                        source.readString() ?: "",
                        source.readInt() != 0,
                        source.readInt(),
                        source.readLong()
                )
                AppMethodBeat.o(50796)
                return instance
            }

            // The array starts out all null; the caller fills it.
            override fun newArray(size: Int): Array<LiveVideoInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        val res: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 848, 7)
        if (res.isSupported) return res.result as Boolean
        AppMethodBeat.i(50856)
        if (this === other) {
            AppMethodBeat.o(50856)
            return true
        }

        if (other !is LiveVideoInfo) {
            AppMethodBeat.o(50856)
            return false
        }

        // Compares the same eight fields that hashCode folds in, so equal objects always get equal
        // hash codes.
        if (title != other.title ||
                coverImg != other.coverImg ||
                duration != other.duration ||
                liveStartTime != other.liveStartTime ||
                videoUrl != other.videoUrl ||
                scheduled != other.scheduled ||
                liveType != other.liveType ||
                id != other.id
        ) {
            AppMethodBeat.o(50856)
            return false
        }
        AppMethodBeat.o(50856)
        return true
    }

    override fun hashCode(): Int {
        val res: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 848, 6)
        if (res.isSupported) return res.result as Int
        AppMethodBeat.i(50854)
        // Folds each field in by multiplying the running value by 31 and adding the field's hash.
        // The Boolean adds 1 or 0, and the Long fields use Long.hashCode.
        var result: Int = title.hashCode()
        result = result * 31 + coverImg.hashCode()
        result = result * 31 + duration.hashCode()
        result = result * 31 + liveStartTime.hashCode()
        result = result * 31 + videoUrl.hashCode()
        result = result * 31 + if (scheduled) 1 else 0
        result = result * 31 + liveType
        result = result * 31 + id.hashCode()
        AppMethodBeat.o(50854)
        return result
    }

    override fun toString(): String {
        val res: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 848, 5)
        if (res.isSupported) return res.result as String
        AppMethodBeat.i(50852)
        val info: String = "LiveVideoInfo(title=${title}, " +
                "coverImg=$coverImg, " +
                "duration=$duration, " +
                "liveStartTime=$liveStartTime, " +
                "videoUrl=$videoUrl, " +
                "scheduled=$scheduled, " +
                "liveType=$liveType, " +
                "id=$id)"
        AppMethodBeat.o(50852)
        return info
    }

}
