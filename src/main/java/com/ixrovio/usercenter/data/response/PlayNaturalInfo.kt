/*
 * Holds a pass flag and the examH5Url string and makes them Parcelable, with hand-written equals,
 * hashCode and toString. Each method first checks PatchDispatcher and returns its supported result
 * if there is one. Otherwise the body runs between matching AppMethodBeat.i and o calls.
 * writeToParcel writes the flag as an int and then the string, and createFromParcel reads them
 * back in that order, so the two methods must change together.
 */
package com.ixrovio.usercenter.data.response

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * 拟真状态
 */
data class PlayNaturalInfo(val isPass: Boolean, val examH5Url: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 855, 4).isSupported) {
            return
        }
        AppMethodBeat.i(50937)
        // The flag is stored as 1 or 0; createFromParcel reads any non-zero value as true.
        parcel.writeInt(if (isPass) 1 else 0)
        parcel.writeString(examH5Url)
        AppMethodBeat.o(50937)
    }

    /**
     * 0 means the parcel contents carry no file descriptors.
     */
    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        val res: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 855, 3)
        if (res.isSupported) return res.result as Boolean
        AppMethodBeat.i(50936)
        if (this === other) {
            AppMethodBeat.o(50936)
            return true
        }

        if (other !is PlayNaturalInfo) {
            AppMethodBeat.o(50936)
            return false
        }

        // The object is unequal if either field differs; these are the same two fields hashCode
        // uses.
        if (this.isPass != other.isPass || this.examH5Url != other.examH5Url) {
            AppMethodBeat.o(50936)
            return false
        }
        AppMethodBeat.o(50936)
        return true
    }

    override fun hashCode(): Int {
        val res: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 855, 2)
        if (res.isSupported) return res.result as Int
        AppMethodBeat.i(50935)
        // The flag seeds the hash as 1 or 0, then the string hash is added after multiplying by
        // 31. For example, isPass true gives 31 plus examH5Url.hashCode().
        var result = if (this.isPass) 1 else 0
        result = result * 31 + this.examH5Url.hashCode()
        AppMethodBeat.o(50935)
        return result
    }

    override fun toString(): String {
        val res: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 855, 1)
        if (res.isSupported) return res.result as String
        AppMethodBeat.i(50934)
        val text = "PlayNaturalInfo(isPass=$isPass, examH5Url=$examH5Url)"
        AppMethodBeat.o(50934)
        return text
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlayNaturalInfo> {
            override fun createFromParcel(parcel: Parcel): PlayNaturalInfo {
                val res: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 854, 0)
                if (res.isSupported) return res.result as PlayNaturalInfo
                AppMethodBeat.i(50927)
                // The arguments are read in written order, flag first. A null string read back
                // becomes "" so it fits the non-null examH5Url parameter.
                val instance = PlayNaturalInfo(parcel.readInt() != 0, parcel.readString() ?: "")
                AppMethodBeat.o(50927)
                return instance
            }

            override fun newArray(size: Int): Array<PlayNaturalInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
