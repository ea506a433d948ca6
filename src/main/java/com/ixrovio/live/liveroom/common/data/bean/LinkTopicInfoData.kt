/*
 * A topic word with an optional start time, passed as a Parcelable. The nullable startTime is
 * written behind an int presence flag, so createFromParcel can tell null from a real value. Both
 * methods must keep the same order: the word, then the flag, then the long only when the flag is
 * 1. Most methods first call PatchDispatcher.dispatch and return its supported result instead of
 * running their own body.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 话题信息
 * @param word 话题内容
 */
data class LinkTopicInfoData(val word: String? = "", var startTime: Long? = 0L) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LinkTopicInfoData?> {
            override fun createFromParcel(parcel: Parcel): LinkTopicInfoData {
                val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 3143, 0)
                if (patchResult.isSupported) {
                    return patchResult.result as LinkTopicInfoData
                }
                AppMethodBeat.i(22735)
                // The flag is read before the long: any nonzero flag leads to reading a long, and
                // 0 gives null. Both constructor arguments are always passed here, so the defaults
                // "" and 0L do not apply, and a null word read from the parcel stays null.
                val linkTopicInfoData = LinkTopicInfoData(parcel.readString(), if (parcel.readInt() != 0) parcel.readLong() else null)
                AppMethodBeat.o(22735)
                return linkTopicInfoData
            }

            override fun newArray(size: Int): Array<LinkTopicInfoData?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(parcel, flags), this, false, 3144, 4).isSupported) {
            return
        }
        AppMethodBeat.i(22766)
        parcel.writeString(word)
        // For example, a startTime of 1000 writes the int 1 and then the long 1000. A null
        // startTime writes only the int 0, so the reader never tries to consume a long that was
        // not written.
        startTime?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        AppMethodBeat.o(22766)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 3144, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(22765)
        if (this === other) {
            AppMethodBeat.o(22765)
            return true
        }
        if (other !is LinkTopicInfoData) {
            AppMethodBeat.o(22765)
            return false
        }

        // startTime is compared by value as a nullable Long, so null matches only null and 0L is
        // not equal to null.
        if (word != other.word || startTime != other.startTime) {
            AppMethodBeat.o(22765)
            return false
        }
        AppMethodBeat.o(22765)
        return true
    }

    override fun hashCode(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3144, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(22764)
        // A null word or a null startTime each contribute 0. For example, word null and startTime
        // null give 31 * 0 + 0 = 0.
        var result = word?.hashCode() ?: 0
        result = 31 * result + (startTime?.hashCode() ?: 0)
        AppMethodBeat.o(22764)
        return result
    }

    override fun toString(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3144, 1)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(22763)
        val sum = "LinkTopicInfoData(word=$word, startTime=$startTime)"
        AppMethodBeat.o(22763)
        return sum
    }

}
