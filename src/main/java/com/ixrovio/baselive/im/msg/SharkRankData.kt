/*
 * Pairs a live room id with an optional list of SharkRankUser entries and moves both through
 * Parcels by hand. writeToParcel writes the id, then a presence flag, then a count followed by
 * each user's own parcel form. createFromParcel reads the same layout back. Equality and hashing
 * cover both fields, with a null list hashing as 0. Every method first gives PatchDispatcher a
 * chance to supply the result.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import java.io.Serializable
import java.util.ArrayList

data class SharkRankData(
    var liveRoomId: String,
    var rankInfo: List<SharkRankUser>? = null
): Parcelable, Serializable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 8425, 4)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(18767)
        if (this === other) {
            AppMethodBeat.o(18767)
            return true
        }
        if (other !is SharkRankData) {
            AppMethodBeat.o(18767)
            return false
        }
        if (liveRoomId != other.liveRoomId) {
            AppMethodBeat.o(18767)
            return false
        }
        // List equality is element by element, so two instances whose users are equal and in the
        // same order match even when the lists are different objects.
        if (rankInfo != other.rankInfo) {
            AppMethodBeat.o(18767)
            return false
        }
        AppMethodBeat.o(18767)
        return true
    }

    override fun hashCode(): Int {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8425, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(18766)
        var result = liveRoomId.hashCode()
        // A null rankInfo contributes 0, which leaves the result at 31 times the id hash.
        result = 31 * result + (rankInfo?.hashCode() ?: 0)
        AppMethodBeat.o(18766)
        return result
    }

    override fun toString(): String {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8425, 2)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(18765)
        val res = "SharkRankData(liveRoomId=$liveRoomId, rankInfo=$rankInfo)"
        AppMethodBeat.o(18765)
        return res
    }

    /**
     * A list of two users is written as the id string, 1, 2, then both users; a null list is
     * written as the id string and 0. An empty list writes 1 and 0, so it reads back as an empty
     * list, not as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 8425, 5).isSupported) {
            return
        }
        AppMethodBeat.i(18768)
        parcel.writeString(liveRoomId)
        if (rankInfo != null) {
            parcel.writeInt(1)
            parcel.writeInt(rankInfo!!.size)
            rankInfo!!.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        AppMethodBeat.o(18768)
    }

    companion object CREATOR : Parcelable.Creator<SharkRankData> {
        override fun createFromParcel(parcel: Parcel): SharkRankData {
            val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 8424, 0)
            if (patchResult.isSupported) {
                return patchResult.result as SharkRankData
            }
            AppMethodBeat.i(18759)
            val liveRoomId = parcel.readString()!!
            // A non-zero flag means a count and that many users follow
            val rankInfo: ArrayList<SharkRankUser>? = if (parcel.readInt() != 0) {
                // A count of 0 gives an empty list rather than null, and a negative count makes
                // the ArrayList constructor throw IllegalArgumentException. The loop counts down
                // to zero and reads one user on each turn.
                var count = parcel.readInt()
                val list = ArrayList<SharkRankUser>(count)
                while (count != 0) {
                    // Each user reads itself from the current parcel position, so the users must
                    // follow the count directly, in the order they were written.
                    list.add(SharkRankUser.CREATOR.createFromParcel(parcel) as SharkRankUser)
                    count--
                }
                list
            } else {
                null
            }
            val data = SharkRankData(liveRoomId, rankInfo)
            AppMethodBeat.o(18759)
            return data
        }

        /**
         * Returns an array of size nulls for the Parcelable machinery to fill.
         */
        override fun newArray(size: Int): Array<SharkRankData?> {
            return arrayOfNulls(size)
        }
    }
}
