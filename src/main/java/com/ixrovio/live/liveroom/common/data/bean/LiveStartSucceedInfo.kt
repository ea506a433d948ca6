/*
 * Holds the playback info available once a broadcast has started, such as play and push addresses,
 * and moves it across a Parcel. The instance writes its one nullable field with writeParcelable.
 * Creator, exposed through CREATOR, rebuilds the object by reading that same field back.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.data.bean.PlaybackInfo
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 开播成功信息
 *
 */
class LiveStartSucceedInfo(
    /**
     * 直播地址、推流地址等
     */
    var livePlaybackInfo: PlaybackInfo?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // If the dispatcher marks the call as supported, the method returns at once and leaves the
        // parcel untouched.
        val patchRedirect = PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 3176, 0)
        if (patchRedirect.isSupported) return
        AppMethodBeat.i(23503)
        parcel.writeParcelable(livePlaybackInfo, flags)
        AppMethodBeat.o(23503)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveStartSucceedInfo> = Creator()
    }


    class Creator : Parcelable.Creator<LiveStartSucceedInfo> {
        override fun createFromParcel(parcel: Parcel): LiveStartSucceedInfo {
            val patchRedirect = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 3175, 0)
            if (patchRedirect.isSupported) return patchRedirect.result as LiveStartSucceedInfo
            AppMethodBeat.i(23491)
            // The class loader of this class resolves the PlaybackInfo type stored in the parcel.
            // A null livePlaybackInfo written earlier reads back as null.
            val liveStartSucceedInfo = LiveStartSucceedInfo(
                parcel.readParcelable(LiveStartSucceedInfo::class.java.classLoader)
            )
            AppMethodBeat.o(23491)
            return liveStartSucceedInfo
        }

        override fun newArray(size: Int): Array<LiveStartSucceedInfo?> {
            return arrayOfNulls(size)
        }
    }
}
