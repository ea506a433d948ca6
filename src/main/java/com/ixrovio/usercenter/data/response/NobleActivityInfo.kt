/*
 * Holds a nullable validity flag and makes it Parcelable, with equals, hashCode and toString
 * guarded by the same PatchDispatcher check and AppMethodBeat bracketing as the other models.
 * writeToParcel writes the nullable Boolean as a presence int followed by a value int.
 * createFromParcel reads the presence int first and reads the value int only when the presence int
 * is non-zero, so the two methods must change together.
 */
package com.ixrovio.usercenter.data.response

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * Description: 贵族活动状态
 */
data class NobleActivityInfo(
     var isValid: Boolean? = false
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 853, 4).isSupported) {
            return
        }
        AppMethodBeat.i(50921)
        // Inside apply, this is isValid. true writes 1 then 1, false writes 1 then 0, and null
        // writes a single 0 with no value int.
        isValid.apply {
            parcel.writeInt(if (this != null) 1 else 0)
            if (this != null) {
                parcel.writeInt(if (this) 1 else 0)
            }
        }
        AppMethodBeat.o(50921)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NobleActivityInfo> = object : Parcelable.Creator<NobleActivityInfo> {
            override fun createFromParcel(source: Parcel): NobleActivityInfo {
                val res: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(source), this, false, 852, 0)
                if (res.isSupported) return res.result as NobleActivityInfo
                AppMethodBeat.i(50899)
                // Kotlin evaluates the presence read before the condition picks a branch. A parcel
                // holding 1, 0 gives false, and a parcel holding just 0 gives null without
                // consuming a second int.
                val instance = NobleActivityInfo(if (source.readInt() != 0) source.readInt() != 0 else null)
                AppMethodBeat.o(50899)
                return instance
            }

            override fun newArray(size: Int): Array<NobleActivityInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        val res: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 853, 3)
        if (res.isSupported) return res.result as Boolean
        AppMethodBeat.i(50918)
        if (this === other) {
            AppMethodBeat.o(50918)
            return true
        }

        if (other !is NobleActivityInfo) {
            AppMethodBeat.o(50918)
            return false
        }

        // The nullable Booleans compare by value, so null matches only null and never false.
        if (this.isValid != other.isValid) {
            AppMethodBeat.o(50918)
            return false
        }
        AppMethodBeat.o(50918)
        return true
    }

    override fun hashCode(): Int {
        val res: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 853, 2)
        if (res.isSupported) return res.result as Int
        AppMethodBeat.i(50917)
        // On a null isValid, Kotlin's Any?.hashCode() returns 0 instead of throwing.
        var result: Int = isValid.hashCode()
        AppMethodBeat.o(50917)
        return result
    }

    override fun toString(): String {
        val res: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 853, 1)
        if (res.isSupported) return res.result as String
        AppMethodBeat.i(50915)
        val str = "NobleActivityInfo(isValid=$isValid)"
        AppMethodBeat.o(50915)
        return str
    }
}
