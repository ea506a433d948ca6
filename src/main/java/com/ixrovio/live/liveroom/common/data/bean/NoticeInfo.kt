/*
 * Holds an announcement's text, status code and title, and serializes them through an Android
 * Parcel as string, int, string. Each override first defers to PatchDispatcher.dispatch and
 * returns its result when isSupported. Otherwise it runs its own body between paired
 * AppMethodBeat.i/o calls. equals, hashCode and toString cover the same three fields.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * @Description: 公告
 */
data class NoticeInfo(
    var notice: String?,
    var status: Int,
    var title: String?
) : Parcelable {
    /**
     * Positional read that must mirror writeToParcel (notice, status, title); a null string
     * written by writeString comes back as null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readString())

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NoticeInfo> = Creator()
    }

    class Creator : Parcelable.Creator<NoticeInfo> {
        override fun createFromParcel(parcel: Parcel): NoticeInfo {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 3201, 0)
            if (patchResult.isSupported) {
                return patchResult.result as NoticeInfo
            }
            AppMethodBeat.i(24389)
            return NoticeInfo(parcel).also {
                AppMethodBeat.o(24389)
            }
        }

        /**
         * Every entry of the returned array starts as null.
         */
        override fun newArray(size: Int): Array<NoticeInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Compares all three fields with ==, so two instances with null notice and equal status and
     * title are equal.
     */
    override fun equals(other: Any?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 3202, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(24413)
        if (this === other) {
            AppMethodBeat.o(24413)
            return true
        }
        if ((other is NoticeInfo).not()) {
            AppMethodBeat.o(24413)
            return false
        }
        val oth = other!! as NoticeInfo
        if (notice != oth.notice ||
            status != oth.status ||
            title != oth.title
        ) {
            AppMethodBeat.o(24413)
            return false
        }
        AppMethodBeat.o(24413)
        return true
    }

    /**
     * A null notice or title contributes 0; e.g. notice null, status 1, title null gives 0, 1, 31.
     */
    override fun hashCode(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 3202, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(24411)
        var result = notice.hashCode()
        result = 31 * result + (status.hashCode())
        result = 31 * result + (title.hashCode())
        AppMethodBeat.o(24411)
        return result
    }

    override fun toString(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 3202, 1)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(24409)
        val s = "NoticeInfo(notice=$notice, status=$status, title=$title)"
        AppMethodBeat.o(24409)
        return s
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(parcel, flags), this, false, 3202, 4).isSupported) {
            return
        }
        AppMethodBeat.i(24416)
        parcel.writeString(notice)
        parcel.writeInt(status)
        parcel.writeString(title)
        AppMethodBeat.o(24416)
    }
}
