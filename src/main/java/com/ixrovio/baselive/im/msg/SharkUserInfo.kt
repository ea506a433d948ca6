/*
 * Carries a user's uid, avatar and username as a Parcelable. The three strings are written and
 * read back in the same fixed order.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat

data class SharkUserInfo(val uid: String, val avatar: String, val username: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(18816)
        parcel.writeString(uid)
        parcel.writeString(avatar)
        parcel.writeString(username)
        AppMethodBeat.o(18816)
    }

    companion object CREATOR : Parcelable.Creator<SharkUserInfo> {
        override fun createFromParcel(parcel: Parcel): SharkUserInfo {
            AppMethodBeat.i(18805)
            // Kotlin evaluates the arguments left to right, so the reads match the uid, avatar,
            // username write order. Each !! throws if a null string was written.
            val user = SharkUserInfo(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            AppMethodBeat.o(18805)
            return user
        }

        override fun newArray(size: Int): Array<SharkUserInfo?> {
            return arrayOfNulls(size)
        }
    }
}
