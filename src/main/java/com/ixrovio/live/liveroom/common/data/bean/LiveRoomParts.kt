/*
 * Carries data for the live room that sits outside the chat area, here one nullable CP sweetness
 * banner, so it can cross a Parcel. writeToParcel stores that single field, and
 * Creator.createFromParcel reads it back. Android finds Creator through the CREATOR field to
 * rebuild the object.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.annotations.SerializedName
import com.ixrovio.baselive.im.msg.CpLoveInfo
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 用于聊天室之外的内容，例如 Cp 甜蜜度横幅
 *
 */
data class LiveRoomParts(
    /**
     * CP甜蜜度横幅
     */
    @SerializedName("valentineBanner")
    var cpLove: CpLoveInfo? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // When the dispatcher's result reports the call as supported, the method returns here and
        // nothing is written to the parcel.
        val patchRedirect = PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 3172, 4)
        if (patchRedirect.isSupported) return
        AppMethodBeat.i(23429)
        parcel.writeParcelable(cpLove, flags)
        AppMethodBeat.o(23429)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<LiveRoomParts> = Creator()
    }

    class Creator : Parcelable.Creator<LiveRoomParts> {
        override fun createFromParcel(source: Parcel): LiveRoomParts {
            val patchRedirect = PatchDispatcher.dispatch(arrayOf(source), this, false, 3171, 0)
            if (patchRedirect.isSupported) return patchRedirect.result as LiveRoomParts
            AppMethodBeat.i(23412)
            // The class loader of this class resolves the nested CpLoveInfo type, and a null
            // cpLove written earlier reads back as null.
            val roomParts = LiveRoomParts(source.readParcelable(LiveRoomParts::class.java.classLoader))
            AppMethodBeat.o(23412)
            return roomParts
        }

        override fun newArray(size: Int): Array<LiveRoomParts?> {
            return arrayOfNulls(size)
        }

    }
}
