/*
 * Defines a leaderboard entry that can be passed between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and CREATOR.createFromParcel reads them back
 * in exactly that order. Any change to one side must be made to the other in the same position.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.user.model.UserLabel

data class SharkRankUser(
        val rank: Int,
        val uid: String,
        val avatar: String,
        val username: String,
        val giftIcon: String,
        val score: Int,
        val labelList: List<UserLabel>? = null) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(18784)
        parcel.writeInt(rank)
        parcel.writeString(uid)
        parcel.writeString(avatar)
        parcel.writeString(username)
        parcel.writeString(giftIcon)
        parcel.writeInt(score)
        // The leading 1 or 0 flag tells an empty list from a null one. A two-label list writes 1,
        // 2 and then two serialized labels. An empty list writes 1, 0 and reads back as empty.
        // Null writes only 0.
        if (labelList != null){
            parcel.writeInt(1)
            parcel.writeInt(labelList.size)
            for (label in labelList) {
                parcel.writeSerializable(label)
            }
        } else {
            parcel.writeInt(0)
        }
        AppMethodBeat.o(18784)
    }

    companion object CREATOR : Parcelable.Creator<SharkRankUser> {
        override fun createFromParcel(parcel: Parcel): SharkRankUser {
            AppMethodBeat.i(18770)
            // Kotlin evaluates constructor arguments left to right, so the reads follow the write
            // order. The !! is safe to assume only because every string field is non-null when
            // written.
            val user =SharkRankUser(parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readInt(), if (parcel.readInt() != 0){
                val length = parcel.readInt()
                ArrayList<UserLabel>(length).apply {
                    for (i in 0 until length) {
                        add(parcel.readSerializable() as UserLabel)
                    }
                }
            } else null)
            AppMethodBeat.o(18770)
            return user
        }

        override fun newArray(size: Int): Array<SharkRankUser?> {
            return arrayOfNulls(size)
        }
    }
}
