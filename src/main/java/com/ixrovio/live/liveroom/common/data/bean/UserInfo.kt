/*
 * Parcels a user's uid, nickname and avatar, plus an optional LinkRole. The three strings go
 * first, followed by a presence flag and the role's name. createFromParcel mirrors the order used
 * by writeToParcel, and each direction can be replaced by a PatchDispatcher result.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * @class: UserInfo
 * @description: 用户信息
 */
data class UserInfo(
        var uid: String = "",
        var nickname: String = "",
        var avatar: String = "",
        var role: LinkRole? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserInfo> {
            override fun createFromParcel(parcel: Parcel): UserInfo {
                val patchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 3272, 0)
                if (patchResult.isSupported) return patchResult.result as UserInfo
                AppMethodBeat.i(27010)
                // Null strings fall back to empty strings. When the flag is nonzero, the role name
                // must be present (it is read with !!) and is turned back into a role by
                // LinkRole.valueOf.
                val info = UserInfo(parcel.readString() ?: "", parcel.readString() ?: "", parcel.readString() ?: "", (if (parcel.readInt() != 0) LinkRole.valueOf(parcel.readString()!!) else null))
                AppMethodBeat.o(27010)
                return info
            }

            override fun newArray(size: Int): Array<UserInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 3273, 7).isSupported) {
            return
        }
        AppMethodBeat.i(27057)
        parcel.writeString(uid)
        parcel.writeString(nickname)
        parcel.writeString(avatar)
        // The role is stored by name behind a flag. A present role writes 1 and then its name,
        // while a null role writes only 0.
        val myRole: LinkRole? = role
        if (myRole != null) {
            parcel.writeInt(1)
            parcel.writeString(myRole.name)
        } else {
            parcel.writeInt(0)
        }
        AppMethodBeat.o(27057)
    }
}
