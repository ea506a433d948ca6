/*
 * Writes a user's name, avatar, reached count and an optional list of AchievementBaseVO entries
 * into a Parcel and reads them back. The list goes in as a presence flag, then a count, then each
 * entry through its own writeToParcel. The Creator mirrors this by reading the flag and the count
 * and then calling AchievementBaseVO.CREATOR once per entry, so both sides must keep this exact
 * order.
 */
package com.ixrovio.usercenter.data.response

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

data class AchievementData(
        var username: String?,
        var avatar: String?,
        var reachedNum: Int,
        var list: ArrayList<AchievementBaseVO>?
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(dest, flags), this, false, 833, 4).isSupported) return
        AppMethodBeat.i(50059);
        dest.writeString(username)
        dest.writeString(avatar)
        dest.writeInt(reachedNum)
        // A null list writes only 0, while a list writes 1 and then its size. For example, two
        // entries give 1, 2, then both entries' fields, and an empty list gives 1, 0, so empty and
        // null stay distinct.
        if (list != null) {
            dest.writeInt(1)
            dest.writeInt(list!!.size)
            list!!.forEach {
                // Entries follow one another with no marker between them, so the reader stays
                // aligned only while AchievementBaseVO's layout matches on both sides.
                it.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
        AppMethodBeat.o(50059);
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<AchievementData> {
        override fun createFromParcel(source: Parcel): AchievementData {
            val result = PatchDispatcher.dispatch(arrayOf(source), this, false, 832, 0)
            if (result.isSupported) return result.result as AchievementData
            AppMethodBeat.i(50042);
            val username = source.readString()
            val avatar = source.readString()
            val reachedNum = source.readInt()
            // A leading flag marks whether the list was written at all
            val list: ArrayList<AchievementBaseVO>?
            if (source.readInt() != 0) {
                var size = source.readInt()
                list = ArrayList(size)
                // size serves both as the capacity and as a countdown, adding one entry per pass,
                // so a count of 0 yields an empty, non-null list.
                while (size != 0) {
                    list.add(AchievementBaseVO.CREATOR.createFromParcel(source))
                    size--
                }
            } else {
                list = null
            }
            val achievementData = AchievementData(username, avatar, reachedNum, list)
            AppMethodBeat.o(50042);
            return achievementData
        }

        override fun newArray(size: Int): Array<AchievementData?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AchievementData>

        init {
            AppMethodBeat.i(50060);
            CREATOR = AchievementData.Creator()
            AppMethodBeat.o(50060);
        }
    }

}
