/*
 * Carries a follow-count label and a scheme link and supports value equality, hashing, a readable
 * string and Parcel transport. Both fields are nullable. Each override first calls
 * PatchDispatcher.dispatch and returns its result when isSupported is set; otherwise it runs its
 * own body between matching AppMethodBeat.i and AppMethodBeat.o calls. Null is a legal value for
 * both fields through writing, reading, comparing and hashing.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 关注信息
 * @property followCount 文案
 * @property scheme scheme link
 */
data class FollowCountInfo(
    var followCount: String?,
    var scheme: String?,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FollowCountInfo> {
            override fun createFromParcel(parcel: Parcel): FollowCountInfo {
                val patchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 3113, 0)
                if (patchResult.isSupported) {
                    return patchResult.result as FollowCountInfo
                }
                AppMethodBeat.i(21785)
                // The first readString() fills followCount and the second fills scheme, matching
                // writeToParcel's order; a null written for either comes back as null rather than
                // throwing.
                val followCountInfo = FollowCountInfo(parcel.readString(), parcel.readString())
                AppMethodBeat.o(21785)
                return followCountInfo
            }

            override fun newArray(size: Int): Array<FollowCountInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Comparison with != handles null, so two instances whose fields are all null are equal.
     */
    override fun equals(other: Any?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 3114, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(21801)
        if (this === other) {
            AppMethodBeat.o(21801)
            return true
        }
        if (other !is FollowCountInfo) {
            AppMethodBeat.o(21801)
            return false
        }
        if (followCount != other.followCount) {
            AppMethodBeat.o(21801)
            return false
        }
        if (scheme != other.scheme) {
            AppMethodBeat.o(21801)
            return false
        }

        AppMethodBeat.o(21801)
        return true
    }

    override fun hashCode(): Int {
        PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3114, 2).takeIf { it.isSupported }
            ?.let { return it.result as Int }
        AppMethodBeat.i(21800)
        // A null field contributes 0: with both fields null the result is 31 * 0 + 0 = 0, and with
        // only scheme null it is 31 times followCount's hash.
        var result = followCount?.hashCode() ?: 0
        result = 31 * result + (scheme?.hashCode() ?: 0)
        AppMethodBeat.o(21800)
        return result
    }

    override fun toString(): String {
        PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3114, 1).takeIf { it.isSupported }
            ?.let { return it.result as String }
        AppMethodBeat.i(21799)
        val string = "FollowCountInfo(followCount=$followCount, scheme=$scheme)"
        AppMethodBeat.o(21799)
        return string
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        PatchDispatcher.dispatch(arrayOf(parcel, Integer.valueOf(flags)), this, false, 3114, 4).takeIf { it.isSupported }
            ?.let { return }
        AppMethodBeat.i(21802)
        // The order must stay followCount, then scheme, so that createFromParcel assigns each
        // string to the right field.
        parcel.writeString(followCount)
        parcel.writeString(scheme)
        AppMethodBeat.o(21802)
    }
}
