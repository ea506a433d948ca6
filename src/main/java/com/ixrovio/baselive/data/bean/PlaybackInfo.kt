/*
 * Carries one playback record across Android Parcels; writeToParcel and Creator.createFromParcel
 * must visit the six fields in the same order, because the parcel holds no names, only a
 * positional stream. Each nullable number goes out as a presence int (1 or 0) followed by the
 * value only when present, while the URL relies on writeString's own null handling.
 */
package com.ixrovio.baselive.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 回放实体信息
 */
class PlaybackInfo(
    var videoId: Int?,
    var playbackUrl: String?,
    var playDuration: Int?,
    var startTime: Long?,
    var endTime: Long?,
    var   duration: Long?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // When the dispatch result reports isSupported, nothing is written and the AppMethodBeat
        // pair below is skipped as a whole.
        if (PatchDispatcher.dispatch(arrayOf<Any>(parcel, flags), this, false, 8067, 0).isSupported) return
        AppMethodBeat.i(7119)
        // For videoId = 5 the stream gets 1 then 5; for null it gets only 0, so the reader must
        // check the flag before reading any value.
        videoId?.also { videoId ->
            parcel.writeInt(1)
            parcel.writeInt(videoId)
        } ?: parcel.writeInt(0)
        parcel.writeString(playbackUrl)
        playDuration?.also { playDuration ->
            parcel.writeInt(1)
            parcel.writeInt(playDuration)
        } ?: parcel.writeInt(0)
        startTime?.also { startTime ->
            parcel.writeInt(1)
            parcel.writeLong(startTime)
        } ?: parcel.writeInt(0)
        endTime?.also { endTime ->
            parcel.writeInt(1)
            parcel.writeLong(endTime)
        } ?: parcel.writeInt(0)
        duration?.also { duration ->
            parcel.writeInt(1)
            parcel.writeLong(duration)
        } ?: parcel.writeInt(0)
        AppMethodBeat.o(7119)
    }

    class Creator : Parcelable.Creator<PlaybackInfo> {

        override fun createFromParcel(parcel: Parcel): PlaybackInfo {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 8066, 0)
            if (patchResult.isSupported) return patchResult.result as PlaybackInfo
            AppMethodBeat.i(7101)
            // Reads follow the write order; Kotlin evaluates these arguments left to right, so
            // each flag read is followed directly by its value read.
            val playbackInfo = PlaybackInfo(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null
            )
            AppMethodBeat.o(7101)
            return playbackInfo
        }

        override fun newArray(size: Int) = arrayOfNulls<PlaybackInfo>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlaybackInfo> = Creator()
    }
}
