/*
 * Holds one live video entry (title, cover, duration, start time, URL, preview flag, type, id and
 * playing flag) and lets it travel through an Android Parcel. writeToParcel writes the fields in a
 * fixed order, and the Parcel constructor must read them back in that same order, so the two have
 * to change together. Every nullable non-string field is written with an int marker first: 1 means
 * a value follows and 0 means null. CREATOR builds instances through the Parcel constructor. Both
 * writeToParcel and createFromParcel consult PatchDispatcher first and stop early when its result
 * reports isSupported.
 */
package com.ixrovio.anchorcenter.data.response

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * @Description 直播视频列表，直播回看
 */
data class LiveVideoInfo(
        var title: String? = "",
        var coverImg: String? = "",
        var duration: Long? = 0,
        var liveStartTime: String? ="",
        var videoUrl: String? ="",
        var scheduled: Boolean? = false,//是否为有预告
        var liveType: Int? = 0,

        var id : Long? = 0,
        var isPlaying: Boolean? = false// 创建标识变量isPlaying,默认false
): Parcelable {
        /**
         * Mirrors writeToParcel field by field; for a flagged field, a 0 marker gives null without
         * reading a value. For example, markers 1 then 3600L give duration 3600, while a lone 0
         * gives null. Strings come back from readString, so they may be null.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null)

        override fun describeContents(): Int {
                return 0
        }

        /**
         * Flatten this object in to a Parcel.
         *
         * @param parcel The Parcel in which the object should be written.
         * @param flags  Additional flags about how the object should be written.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                // If the dispatch result is supported, nothing is written and the AppMethodBeat
                // calls are skipped too.
                if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 1178, 4).isSupported) return
                AppMethodBeat.i(8900)
                parcel.writeString(title)
                parcel.writeString(coverImg)
                // For example, duration 5 writes 1 then 5L, while a null duration writes only 0.
                duration?.let {
                        parcel.writeInt(1)
                        parcel.writeLong(it)
                } ?: parcel.writeInt(0)
                parcel.writeString(liveStartTime)
                parcel.writeString(videoUrl)
                // The Boolean is stored as int 1 or 0 after the marker, because the constructor
                // decodes it with != 0.
                scheduled?.let {
                        parcel.writeInt(1)
                        parcel.writeInt(if (it) 1 else 0)
                } ?: parcel.writeInt(0)

                liveType?.let {
                        parcel.writeInt(1)
                        parcel.writeInt(it)
                } ?: parcel.writeInt(0)

                id?.let {
                        parcel.writeInt(1)
                        parcel.writeLong(it)
                } ?: parcel.writeInt(0)

                isPlaying?.let {
                        parcel.writeInt(1)
                        parcel.writeInt(if (it) 1 else 0)
                } ?: parcel.writeInt(0)
                AppMethodBeat.o(8900)
        }

        /**
         * Naming the companion CREATOR gives Java callers the static CREATOR field that Parcelable
         * expects.
         */
        companion object CREATOR : Parcelable.Creator<LiveVideoInfo> {
                override fun createFromParcel(parcel: Parcel): LiveVideoInfo? {
                        // A supported dispatch returns its result, which may be null, in place of
                        // parsing the parcel.
                        val dispatch = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 1177, 0)
                        if (dispatch.isSupported) {
                                return dispatch.result as LiveVideoInfo?
                        }
                        AppMethodBeat.i(8890)
                        val localVideoInfo = LiveVideoInfo(parcel)
                        AppMethodBeat.o(8890)
                        return localVideoInfo
                }

                override fun newArray(size: Int): Array<LiveVideoInfo?> {
                        return arrayOfNulls(size)
                }
        }


}
