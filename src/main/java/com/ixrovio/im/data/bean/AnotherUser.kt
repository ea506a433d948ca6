/*
 * Writes anotherUid then avatarFrame as strings into a Parcel and reads them back in the same
 * order, so AnotherInfo can embed it inline.
 */
package com.ixrovio.im.data.bean

import android.os.Parcel
import android.os.Parcelable

class AnotherUser(val anotherUid: String, val avatarFrame: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(anotherUid)
        dest.writeString(avatarFrame)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnotherUser> = AnotherUser.Creator()
    }

    class Creator : Parcelable.Creator<AnotherUser> {
        override fun createFromParcel(source: Parcel): AnotherUser {
            // Reading order must mirror writeToParcel; a null string fails at !! with an
            // exception.
            return AnotherUser(source.readString()!!, source.readString()!!)
        }

        override fun newArray(size: Int): Array<AnotherUser?> = arrayOfNulls(size)
    }
}
