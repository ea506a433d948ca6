/*
 * Carries a user's noble privilege state as two int flags plus an optional scheme and prompt, and
 * moves it across an Android Parcel. The flag checks treat only the exact value 1 as set. Each
 * override first consults PatchDispatcher.dispatch and returns its result when isSupported;
 * otherwise it runs its body bracketed by matching AppMethodBeat.i/o calls. The Parcel layout is
 * fixed as two ints then two strings, read back in the same order by the private constructor.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * @Description: 贵族专属权限
 */
data class NobleRankPrivilege(
    val hasPrivilege: Int,
    val enableInvisible: Int,
    val scheme: String?,
    val prompt: String?
) : Parcelable {

    /**
     * True only when hasPrivilege is exactly 1; 0, 2 or -1 all give false.
     */
    fun isCanInvisible(): Boolean {
        return hasPrivilege == 1
    }

    /**
     * Applies the same exact-1 rule to enableInvisible and does not consult hasPrivilege.
     */
    fun isInvisible(): Boolean {
        return enableInvisible == 1
    }

    /**
     * The two ints need no presence flags because they are non-null, while the strings come back
     * null wherever writeString stored null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString())

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NobleRankPrivilege> = Creator()
    }

    class Creator : Parcelable.Creator<NobleRankPrivilege> {
        override fun createFromParcel(parcel: Parcel): NobleRankPrivilege {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 3199, 0)
            if (patchResult.isSupported) {
                return patchResult.result as NobleRankPrivilege
            }
            AppMethodBeat.i(24340)
            return NobleRankPrivilege(parcel).also {
                AppMethodBeat.o(24340)
            }
        }

        override fun newArray(size: Int): Array<NobleRankPrivilege?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 3200, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(24369)
        if (this === other) {
            AppMethodBeat.o(24369)
            return true
        }
        if ((other is NobleRankPrivilege).not()) {
            AppMethodBeat.o(24369)
            return false
        }
        val oth = other!! as NobleRankPrivilege
        if (hasPrivilege != oth.hasPrivilege ||
            enableInvisible != oth.enableInvisible ||
            scheme != oth.scheme ||
            prompt != oth.prompt
        ) {
            AppMethodBeat.o(24369)
            return false
        }
        AppMethodBeat.o(24369)
        return true
    }

    /**
     * Null strings hash to 0; e.g. hasPrivilege = 1, enableInvisible = 0 and both strings null
     * gives 1, 31, 961, 29791.
     */
    override fun hashCode(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 3200, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(24366)
        var result = hasPrivilege.hashCode()
        result = 31 * result + (enableInvisible.hashCode())
        result = 31 * result + (scheme.hashCode())
        result = 31 * result + (prompt.hashCode())
        AppMethodBeat.o(24366)
        return result
    }

    override fun toString(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 3200, 1)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(24363)
        val s = "NobleRankPrivilege(hasPrivilege=$hasPrivilege, enableInvisible=$enableInvisible, scheme=$scheme, prompt=$prompt)"
        AppMethodBeat.o(24363)
        return s
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(parcel, flags), this, false, 3200, 4).isSupported) {
            return
        }
        AppMethodBeat.i(24372)
        // The private constructor reads these fields by position, so reordering the writes would
        // mix up the values read back.
        parcel.writeInt(hasPrivilege)
        parcel.writeInt(enableInvisible)
        parcel.writeString(scheme)
        parcel.writeString(prompt)
        AppMethodBeat.o(24372)
    }
}
