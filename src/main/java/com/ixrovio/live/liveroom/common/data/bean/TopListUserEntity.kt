/*
 * Holds one user row: identity, avatar and frame, gender, level icon, contribution total, optional
 * labels and an invisibility setting, and parcels it. Fields are written in constructor order and
 * the companion CREATOR reads them back in the same order. Each label goes through
 * writeSerializable, so UserLabel must be Serializable.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.ixrovio.baselive.user.model.UserLabel

class TopListUserEntity(
        var uid: String,
        var username: String,
        var avatar: String,
        var avatarFrame: String?,
        var gender: Int,
        var levelIcon: String,
        var contribution: Long,
        var labelList: MutableList<UserLabel>?,
        var enableInvisible: Int
) : Parcelable {

    /**
     * True only when enableInvisible is 0; 1 or any other value gives false.
     */
    fun isVisibleGender(): Boolean = enableInvisible == 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(username)
        parcel.writeString(avatar)
        // avatarFrame may be null; writeString accepts null and the reader keeps it nullable.
        parcel.writeString(avatarFrame)
        parcel.writeInt(gender)
        parcel.writeString(levelIcon)
        parcel.writeLong(contribution)
        // Layout is a presence marker, then count, then labels: two labels write 1, 2, label,
        // label; null writes a single 0. An empty list writes 1, 0 and comes back empty, not null.
        if (labelList != null) {
            parcel.writeInt(1)
            parcel.writeInt(labelList!!.size)
            for (label in labelList!!) {
                parcel.writeSerializable(label)
            }

        } else {
            parcel.writeInt(0)
        }
        // Written after the labels, so the reader must consume the whole list before reading it.
        parcel.writeInt(enableInvisible)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes it the static creator that Parcelable lookup expects.
     */
    companion object CREATOR : Parcelable.Creator<TopListUserEntity> {
        override fun createFromParcel(parcel: Parcel): TopListUserEntity {
            return TopListUserEntity(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readLong(),
                    if (parcel.readInt() != 0) {
                        val size = parcel.readInt()
                        // Preallocates the list with the count read just before it.
                        ArrayList<UserLabel>(size).apply {
                            for (i in 0 until size)
                                add(parcel.readSerializable() as UserLabel)
                        }
                    } else null,
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<TopListUserEntity?> = arrayOfNulls(size)
    }

}
