/*
 * Mutable holder for one playback entry: a video id, a playback URL and four further values, all
 * kept as nullable strings. It round-trips through a Parcel by writing the six strings in
 * declaration order and reading them back in that order into the constructor.
 */
package com.ixrovio.live.pages.api.bean.res

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class HomePlaybackInfo(
    var videoId:String?,
    var playbackUrl:String?,
    var playDuration:String?,
    var startTime:String?,
    var endTime:String?,
    var duration:String?,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A supported dispatch result ends the call before any string is written.
        if(PatchDispatcher.dispatch(arrayOf(parcel, flags),this,false,6159,0).isSupported){
            return
        }
        AppMethodBeat.i(58946)
        parcel.writeString(videoId)
        parcel.writeString(playbackUrl)
        parcel.writeString(playDuration)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
        parcel.writeString(duration)
        AppMethodBeat.o(58946)
    }

    companion object CREATOR : Parcelable.Creator<HomePlaybackInfo> {
        override fun createFromParcel(parcel: Parcel): HomePlaybackInfo? {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 6158, 0)
            if (patchResult.isSupported) {
                return patchResult.result as HomePlaybackInfo?
            }
            AppMethodBeat.i(58945)
            // Each readString feeds the next constructor parameter, so the read order here and the
            // write order above must stay identical. A missing or extra string shifts every later
            // field.
            val info = HomePlaybackInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )
            AppMethodBeat.o(58945)
            return info
        }

        override fun newArray(size: Int): Array<HomePlaybackInfo?> {
            return arrayOfNulls<HomePlaybackInfo?>(size)
        }
    }

}
