/*
 * Carries one player's fields (ids, display strings, score, rank and anchor state) and flattens
 * them into a Parcel. writeToParcel and Creator.createFromParcel walk the same field sequence, so
 * reading only works while the read order matches the write order exactly. Nullable Int and
 * Boolean fields are written as a presence flag followed by the value. Nullable strings rely on
 * Parcel.writeString, which accepts null. PatchDispatcher.dispatch may answer writeToParcel or
 * createFromParcel before the body bracketed by AppMethodBeat runs.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * anchorUid, rankNo and isAnchor default to "", 1 and false only when a caller omits them. The
 * Parcel path always passes them explicitly, so a null written for them comes back as null and not
 * as the default.
 */
class BarrierPlayerInfo constructor(uid: String?, avatar: String?, userType: Int?, roleName: String?, roleIcon: String, username: String, score: Int, anchorUid: String? = "", rankNo: Int? = 1, isAnchor: Boolean? = false) : Parcelable {
    var uid: String?
    var avatar: String?
    var score: Int
    var anchorUid: String?
    var userType: Int?
    var isAnchor: Boolean?
    var rankNo: Int?

    var roleIcon: String

    var roleName: String?

    var username: String

    /**
     * None of the mutable properties has an initializer of its own, so this block is the only
     * place they receive their values, copied from the constructor arguments.
     */
    init {
        AppMethodBeat.i(10358)
        this.uid = uid
        this.avatar = avatar
        this.userType = userType
        this.roleName = roleName
        this.roleIcon = roleIcon
        this.username = username
        this.score = score
        this.anchorUid = anchorUid
        this.rankNo = rankNo
        this.isAnchor = isAnchor
        AppMethodBeat.o(10358)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(parcel, Integer.valueOf(flags)), this, false, 8166, 2).isSupported) {
            return
        }
        AppMethodBeat.i(10360)
        parcel.writeString(this.uid)
        parcel.writeString(this.avatar)
        // nullable values are written as a presence flag followed by the value
        var num: Int? = this.userType
        if (!(num == null)) {
            parcel.writeInt(1)
            parcel.writeInt(num.toInt())
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(this.roleName)
        parcel.writeString(this.roleIcon)
        parcel.writeString(this.username)
        // score is non-null, so it is written as a bare int with no presence flag, and the reader
        // takes it with a single readInt.
        parcel.writeInt(this.score)
        parcel.writeString(this.anchorUid)
        num = this.rankNo
        if (!(num == null)) {
            parcel.writeInt(1)
            parcel.writeInt(num.toInt())
        } else {
            parcel.writeInt(0)
        }
        val anchor: Boolean? = this.isAnchor
        if (!(anchor == null)) {
            parcel.writeInt(1)
            // After the presence flag 1, the Boolean is encoded as 1 for true and 0 for false; for
            // example isAnchor false writes 1 then 0, while null writes only 0.
            parcel.writeInt(if (anchor) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        AppMethodBeat.o(10360)
    }

    class Creator : Parcelable.Creator<BarrierPlayerInfo> {
        override fun newArray(size: Int): Array<BarrierPlayerInfo?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): BarrierPlayerInfo {
            val patchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 8165, 0)
            if (patchResult.isSupported) {
                return patchResult.result as BarrierPlayerInfo
            }
            AppMethodBeat.i(10327)
            val uid = parcel.readString()
            val avatar = parcel.readString()
            // The reader takes the presence flag first and consumes the value int only when the
            // flag is non-zero, which keeps every later read aligned with what was written.
            val userType = if (parcel.readInt() != 0) Integer.valueOf(parcel.readInt()) else null
            val roleName = parcel.readString()
            val roleIcon = parcel.readString()
            val username = parcel.readString()
            val score = parcel.readInt()
            val anchorUid = parcel.readString()
            val rankNo = if (parcel.readInt() != 0) Integer.valueOf(parcel.readInt()) else null
            val isAnchor: Boolean?
            if (parcel.readInt() != 0) {
                isAnchor = parcel.readInt() != 0
            } else {
                isAnchor = null
            }
            // roleIcon and username are non-null properties, so !! turns a null read from the
            // Parcel into a NullPointerException. A Parcel produced by writeToParcel always holds
            // non-null strings in these two slots.
            val barrierPlayerInfo = BarrierPlayerInfo(uid, avatar, userType, roleName, roleIcon!!, username!!, score, anchorUid, rankNo, isAnchor)
            AppMethodBeat.o(10327)
            return barrierPlayerInfo
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<BarrierPlayerInfo>

        init {
            AppMethodBeat.i(10361)
            CREATOR = Creator()
            AppMethodBeat.o(10361)
        }
    }
}
