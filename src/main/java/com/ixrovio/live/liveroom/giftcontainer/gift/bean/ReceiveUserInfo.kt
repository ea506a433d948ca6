/*
 * Describes a receiving user by uid, avatar and username, all nullable, and carries them through
 * an Android Parcel as three strings in that fixed order. CREATOR.createFromParcel builds
 * instances through the Parcel constructor, and writeToParcel is its counterpart, so both must
 * list the fields identically. toString, hashCode and equals treat all three fields as the
 * object's identity. Like writeToParcel and createFromParcel, each of them returns the
 * PatchDispatcher result instead of running its body when that result reports isSupported.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

data class ReceiveUserInfo(
    val uid: String? = null,
    val avatar: String? = null,
    val username: String? = null
) : Parcelable {
    /**
     * Without !! here, null fields written by writeToParcel come back as null instead of throwing.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 5253, 4).isSupported) {
            return
        }

        AppMethodBeat.i(55638)
        // The order uid, avatar, username is the wire format the Parcel constructor expects;
        // changing it on one side only swaps values between fields.
        parcel.writeString(uid)
        parcel.writeString(avatar)
        parcel.writeString(username)
        AppMethodBeat.o(55638)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5253, 1)
        if (result.isSupported) {
            return result.result as String
        }

        AppMethodBeat.i(55635)
        val s = "ReceiveUserInfo(uid=$uid, avatar=$avatar, username=$username)"
        AppMethodBeat.o(55635)
        return s
    }

    override fun hashCode(): Int {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5253, 2)
        if (result.isSupported) {
            return result.result as Int
        }

        AppMethodBeat.i(55636)
        // Null fields add 0, so an all-null instance hashes to 0, and uid "a" with the other two
        // null gives 97*31*31 = 93217.
        val hashCode = ((uid?.hashCode() ?: 0) * 31 + (avatar?.hashCode() ?: 0)) * 31 + (username?.hashCode() ?: 0)
        AppMethodBeat.o(55636)
        return hashCode
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf(other), this, false, 5253, 3)
        if (result.isSupported) {
            return result.result as Boolean
        }

        AppMethodBeat.i(55637)
        if (this === other) {
            AppMethodBeat.o(55637)
            return true
        }

        if (other !is ReceiveUserInfo) {
            AppMethodBeat.o(55637)
            return false
        }

        // Kotlin's != on nullable strings treats two nulls as equal, so instances with the same
        // fields null compare equal.
        if (uid != other.uid || avatar != other.avatar || username != other.username) {
            AppMethodBeat.o(55637)
            return false
        }

        AppMethodBeat.o(55637)
        return true
    }

    companion object CREATOR : Parcelable.Creator<ReceiveUserInfo>{
        /**
         * Android calls this to rebuild an instance from a parcel, and it uses the Parcel
         * constructor unless the dispatch result is supported.
         */
        override fun createFromParcel(parcel: Parcel): ReceiveUserInfo {
            val result = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 5252, 0)
            if (result.isSupported) {
                return result.result as ReceiveUserInfo
            }
            AppMethodBeat.i(55631)
            val orderResult = ReceiveUserInfo(parcel)
            AppMethodBeat.o(55631)
            return orderResult
        }

        override fun newArray(size: Int): Array<ReceiveUserInfo?> {
            return arrayOfNulls(size)
        }
    }
}
