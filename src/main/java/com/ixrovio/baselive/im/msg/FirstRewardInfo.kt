/*
 * Holds a reward score together with a user's uid, avatar and nickname, and carries them across
 * Android Parcels. writeToParcel writes the four fields in one fixed order, and
 * Creator.createFromParcel reads them back in that same order, so the two methods must change
 * together. Each overridden method first calls PatchDispatcher. When the returned result reports
 * supported, the method returns that result instead of running its own body. Each AppMethodBeat.i
 * call is paired with an o call that carries the same number.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

data class FirstRewardInfo(
    val firstRewardScore: Int,
    val uid: String,
    val avatar: String,
    val nickname: String
) : Parcelable {
    init {
        AppMethodBeat.i(13257);
        AppMethodBeat.o(13257);
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order here is the parcel layout: the int score first, then the uid, avatar and
        // nickname strings.
        if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 8271, 4).isSupported) return
        AppMethodBeat.i(13267);
        parcel.writeInt(firstRewardScore)
        parcel.writeString(uid)
        parcel.writeString(avatar)
        parcel.writeString(nickname)
        AppMethodBeat.o(13267);
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        val patch: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8271, 1)
        if (patch.isSupported) return patch.result as String
        AppMethodBeat.i(13264);
        val description =  "FirstRewardInfo(" +
                "firstRewardScore=$firstRewardScore, " +
                "uid=$uid, " +
                "avatar=$avatar, " +
                "nickname=$nickname)"
        AppMethodBeat.o(13264);
        return description
    }

    /**
     * Builds ((score*31 + uid)*31 + avatar)*31 + nickname from the field hashes, and Int overflow
     * simply wraps. It uses the same four fields that equals compares, so equal objects get equal
     * hashes.
     */
    override fun hashCode(): Int {
        val patch: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8271, 2)
        if (patch.isSupported) return patch.result as Int
        AppMethodBeat.i(13265);
        var result = firstRewardScore
        result = 31 * result + uid.hashCode()
        result = 31 * result + avatar.hashCode()
        result = 31 * result + nickname.hashCode()
        AppMethodBeat.o(13265);
        return result
    }

    override fun equals(other: Any?): Boolean {
        val patch: PatchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 8271, 3)
        if (patch.isSupported) return patch.result as Boolean
        AppMethodBeat.i(13266);
        if (this === other) { AppMethodBeat.o(13266); return true }

        if (other !is FirstRewardInfo) { AppMethodBeat.o(13266); return false }
        if (firstRewardScore != other.firstRewardScore) { AppMethodBeat.o(13266); return false }
        if (uid != other.uid) { AppMethodBeat.o(13266); return false }
        if (avatar != other.avatar) { AppMethodBeat.o(13266); return false }
        if (nickname != other.nickname) { AppMethodBeat.o(13266); return false }
        AppMethodBeat.o(13266);
        return true
    }

    class Creator : Parcelable.Creator<FirstRewardInfo> {
        override fun createFromParcel(parcel: Parcel): FirstRewardInfo {
            val patch: PatchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 8270, 0)
            if (patch.isSupported) return patch.result as FirstRewardInfo
            AppMethodBeat.i(13255);
            // Reads the fields back in write order. If the parcel yields a null string, the !!
            // throws NullPointerException, so all three strings must have been written non-null.
            val rewardInfo = FirstRewardInfo(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!)
            AppMethodBeat.o(13255);
            return rewardInfo
        }

        override fun newArray(size: Int): Array<FirstRewardInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        init {
            AppMethodBeat.i(13269);
        }

        @JvmField
        val CREATOR: Parcelable.Creator<FirstRewardInfo> = Creator()

        init {
            AppMethodBeat.o(13269);
        }
    }

}
