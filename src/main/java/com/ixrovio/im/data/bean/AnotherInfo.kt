/*
 * Moves a uid and its nested AnotherUser through an Android Parcel: the uid first, then the user's
 * two strings inline after it.
 */
package com.ixrovio.im.data.bean

import android.os.Parcel
import android.os.Parcelable

class AnotherInfo(val uid: String, val anotherUser: AnotherUser) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uid)
        anotherUser.writeToParcel(dest, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnotherInfo> = AnotherInfo.Creator()
    }

    class Creator : Parcelable.Creator<AnotherInfo> {

        override fun createFromParcel(source: Parcel): AnotherInfo {
            // Reads in the order they were written; the !! throws if a null string comes back.
            return AnotherInfo(source.readString()!!, AnotherUser.CREATOR.createFromParcel(source))
        }

        override fun newArray(size: Int): Array<AnotherInfo?> = arrayOfNulls(size)

    }
}
