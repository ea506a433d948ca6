/*
 * Carries one video ID as a Parcelable, stored by the constructor, written as a single string by
 * writeToParcel and read back by the nested Creator, so writer and reader must keep this one-field
 * layout. Most methods first hand their arguments to PatchDispatcher and return early when it
 * reports isSupported, otherwise running their body between AppMethodBeat i and o calls that share
 * one number.
 */
package com.ixrovio.usercenter.data.event

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class RemoveVideoEvent(videoId: String) : Parcelable {

    /**
     * 视频ID
     */
    private var videoId: String

    init {
        AppMethodBeat.i(50010);
        this.videoId = videoId
        AppMethodBeat.o(50010);
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // When the dispatcher reports support, nothing is written, so this object puts no ID into
        // the parcel.
        if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 828, 1).isSupported) return
        AppMethodBeat.i(50011);
        parcel.writeString(videoId)
        AppMethodBeat.o(50011);
    }

    override fun describeContents(): Int {
        return 0
    }

    fun getVideoId(): String {
        return videoId
    }

    fun setVideoId(value: String) {
        if (PatchDispatcher.dispatch(arrayOf(value), this, false, 828, 0).isSupported) return
        AppMethodBeat.i(50008);
        this.videoId = value
        AppMethodBeat.o(50008);
    }

    class Creator : Parcelable.Creator<RemoveVideoEvent> {
        override fun createFromParcel(parcel: Parcel): RemoveVideoEvent {
            val result = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 827, 0)
            if (result.isSupported) return result.result as RemoveVideoEvent
            AppMethodBeat.i(50006);
            // The !! throws if the parcel holds null where the ID should be, because videoId is
            // non-null.
            val removeVideoEvent = RemoveVideoEvent(parcel.readString()!!)
            AppMethodBeat.o(50006);
            return removeVideoEvent
        }

        override fun newArray(size: Int): Array<RemoveVideoEvent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RemoveVideoEvent>

        init {
            AppMethodBeat.i(50012);
            CREATOR = RemoveVideoEvent.Creator()
            AppMethodBeat.o(50012);
        }
    }
}
