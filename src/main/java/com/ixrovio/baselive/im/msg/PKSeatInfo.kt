/*
 * Carries one seat entry of two ints and three strings across a Parcel. writeToParcel and CREATOR
 * must keep the same field order, so a new field goes in the same position in both. Each method
 * returns the dispatcher's outcome instead of running its body when the dispatcher reports the
 * call as supported.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

data class PKSeatInfo(
    val identity: Int,
    val rank: Int,
    val uid: String,
    val avatar: String,
    val nickname: String,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 8391, 4).isSupported) {
            return
        }
        AppMethodBeat.i(18005)
        parcel.writeInt(identity)
        parcel.writeInt(rank)
        parcel.writeString(uid)
        parcel.writeString(avatar)
        parcel.writeString(nickname)
        AppMethodBeat.o(18005)
    }

    companion object CREATOR : Parcelable.Creator<PKSeatInfo> {
        override fun createFromParcel(parcel: Parcel): PKSeatInfo {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 8390, 0)
            if (result.isSupported) {
                return result.result as PKSeatInfo
            }
            AppMethodBeat.i(17953)
            // The argument order mirrors writeToParcel. Each string is asserted with !!, so a null
            // string read from the parcel throws a NullPointerException.
            val localPKSeatInfo = PKSeatInfo(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
            AppMethodBeat.o(17953)
            return localPKSeatInfo
        }

        override fun newArray(size: Int): Array<PKSeatInfo?> = arrayOfNulls(size)
    }
}
