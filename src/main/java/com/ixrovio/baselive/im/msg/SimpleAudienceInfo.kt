/*
 * Holds a uid and avatar pair that compares by value and can be passed in an Android Parcel;
 * writeToParcel and createFromParcel handle the two strings in the same order, uid then avatar,
 * because a Parcel is read back by position.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat

data class SimpleAudienceInfo(var uid: String = "", var avatar: String = "") : Parcelable {

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(18926)
        if (this === other) {
            AppMethodBeat.o(18926)
            return true
        }
        if (other !is SimpleAudienceInfo) {
            AppMethodBeat.o(18926)
            return false
        }
        if (uid != other.uid || avatar != other.avatar) {
            AppMethodBeat.o(18926)
            return false
        }
        AppMethodBeat.o(18926)
        return true
    }

    override fun hashCode(): Int {
        AppMethodBeat.i(18923)
        // For example, uid "a" and avatar "a" give 97 * 31 + 97 = 3104; large values wrap around
        // on Int overflow.
        val hashCode = uid.hashCode() * 31 + avatar.hashCode()
        AppMethodBeat.o(18923)
        return hashCode
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(18931)
        parcel.writeString(uid)
        parcel.writeString(avatar)
        AppMethodBeat.o(18931)
    }

    companion object CREATOR : Parcelable.Creator<SimpleAudienceInfo> {
        override fun createFromParcel(parcel: Parcel): SimpleAudienceInfo {
            AppMethodBeat.i(18900)
            // The !! throws if the Parcel holds a null string here, which writeToParcel never
            // writes since both fields are non-null.
            val uid = parcel.readString()!!
            val avatar = parcel.readString()!!
            val audienceInfo = SimpleAudienceInfo(uid, avatar)
            AppMethodBeat.o(18900)
            return audienceInfo
        }

        override fun newArray(size: Int): Array<SimpleAudienceInfo?> = arrayOfNulls(size)
    }

}
