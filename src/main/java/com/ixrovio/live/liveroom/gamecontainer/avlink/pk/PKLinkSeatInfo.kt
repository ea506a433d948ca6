/*
 * Holds one seat's nickname, avatar URL, state and role, and carries it through an Android Parcel.
 * Every method except describeContents and newArray first asks PatchDispatcher.dispatch, and
 * returns or skips on its result when isSupported is set. Otherwise the method runs its own body
 * between an AppMethodBeat.i call and an AppMethodBeat.o call with the same number. writeToParcel
 * and Creator.createFromParcel must handle the four fields in the same order: nickName, avatarUrl,
 * state, role.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * state has no default, so it must be passed; role defaults to 1 and both strings default to
 * empty.
 */
data class PKLinkSeatInfo(
    var nickName: String? = "",
    var avatarUrl: String? = "",
    var state: PKLinkSeatState,
    var role: Int = 1
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PKLinkSeatInfo> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // When the dispatcher reports the call as supported, nothing is written to the parcel.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, Integer(flags)), this, false, 4217, 5).isSupported) {
            return
        }
        AppMethodBeat.i(50657)
        parcel.writeString(this.nickName)
        parcel.writeString(this.avatarUrl)
        // state travels as its enum constant name, so the reader must rebuild it with valueOf.
        parcel.writeString(this.state.name)
        parcel.writeInt(this.role)
        AppMethodBeat.o(50657)
    }

    class Creator : Parcelable.Creator<PKLinkSeatInfo> {
        override fun createFromParcel(parcel: Parcel): PKLinkSeatInfo {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 4216, 0)
            if (result.isSupported) {
                return result.result as PKLinkSeatInfo
            }
            AppMethodBeat.i(50641)
            val nickName = parcel.readString()
            val avatarUrl = parcel.readString()
            val stateName = parcel.readString()
            // Arguments are evaluated left to right, so readInt comes last and matches the
            // writeInt order. A null state name fails at !!, and an unknown name makes valueOf
            // throw IllegalArgumentException.
            val pKLinkSeatInfo = PKLinkSeatInfo(nickName, avatarUrl, PKLinkSeatState.valueOf(stateName!!), parcel.readInt())
            AppMethodBeat.o(50641)
            return pKLinkSeatInfo
        }

        override fun newArray(size: Int): Array<PKLinkSeatInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 4217, 4)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(50654)
        if (this === other) {
            AppMethodBeat.o(50654)
            return true
        }
        if (other !is PKLinkSeatInfo) {
            AppMethodBeat.o(50654)
            return false
        }
        // Each of the four properties must match; a null string equals only another null.
        if (this.nickName != other.nickName) {
            AppMethodBeat.o(50654)
            return false
        }
        if (this.avatarUrl != other.avatarUrl) {
            AppMethodBeat.o(50654)
            return false
        }
        if (this.state != other.state) {
            AppMethodBeat.o(50654)
            return false
        }
        if (this.role != other.role) {
            AppMethodBeat.o(50654)
            return false
        }
        AppMethodBeat.o(50654)
        return true
    }

    override fun hashCode(): Int {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4217, 3)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(50653)
        // A null string adds 0, the same as an empty string. For example, two empty strings with
        // role 1 give 31 * state.hashCode() + 1.
        var hash = (this.nickName?.hashCode() ?: 0) * 31
        hash = (hash + (this.avatarUrl?.hashCode() ?: 0)) * 31
        hash = (hash + this.state.hashCode()) * 31 + this.role
        AppMethodBeat.o(50653)
        return hash
    }

    override fun toString(): String {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4217, 2)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(50651)
        // Nullable strings are written as null in the text.
        val text = "PKLinkSeatInfo(nickName=" + this.nickName + ", avatarUrl=" + this.avatarUrl + ", state=" + this.state + ", role=" + this.role + ")"
        AppMethodBeat.o(50651)
        return text
    }
}
