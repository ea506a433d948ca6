/*
 * LiveMember holds one live-room member's profile and serves both as a list entry through
 * MultiItemEntity and as an Android Parcelable. writeToParcel writes the fields in a fixed order,
 * and the secondary constructor, reached through CREATOR.createFromParcel, reads them back in that
 * same order. Nullable nested values (nobleInfo, labelList, itemType) are preceded by a 1/0
 * presence flag, which the companion helpers read before deciding whether a body follows.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.user.model.UserLabel
import com.velvatra.adapter.entity.MultiItemEntity

data class LiveMember(
    var userId: String,
    var uid: String,
    var accId: String?,
    var gender: Int,
    var username: String,
    var universeNo: String,
    var avatar: String,
    var level: Int,
    var levelIcon: String,
    var levelTitle: String,
    var isAdmin: Boolean,
    var nobleInfo: NobleInfo?,
    var userMedal: String,
    var labelList: List<UserLabel>?,
    var avatarFrame:String?,
    // Renamed getter keeps it apart from MultiItemEntity.getItemType()
    @get:JvmName("getItemType_2")
    var itemType:Int? = 241
) : Parcelable, MultiItemEntity {

    /**
     * Returns the stored itemType, or 241 when it is null, so the adapter always gets a value; the
     * AppMethodBeat i/o pair is closed on both return paths.
     */
    override fun getItemType(): Int {
        AppMethodBeat.i(23112)
        val itemType = this.itemType
        if (itemType != null) {
            AppMethodBeat.o(23112)
            return itemType
        }
        AppMethodBeat.o(23112)
        return 241
    }

    /**
     * Arguments must follow writeToParcel's write order exactly, since Parcel is read
     * sequentially; swapping two reads on one side shifts every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        getNobleInfoFromParcelable(parcel),
        parcel.readString()!!,
        getUserLabelFromParcelable(parcel),
        parcel.readString(),
        getMessageTypeFromParcelable(parcel)
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(23135)
        parcel.writeString(userId)
        parcel.writeString(uid)
        parcel.writeString(accId)
        parcel.writeInt(gender)
        parcel.writeString(username)
        parcel.writeString(universeNo)
        parcel.writeString(avatar)
        parcel.writeInt(level)
        parcel.writeString(levelIcon)
        parcel.writeString(levelTitle)
        // Stored as an int because the reader rebuilds it with readInt() != 0.
        parcel.writeInt(if (isAdmin) 1 else 0)
        // The flag tells getNobleInfoFromParcelable whether a NobleInfo body follows.
        if (nobleInfo != null) {
            parcel.writeInt(1)
            nobleInfo?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(userMedal)
        // Layout is flag, count, then one Serializable per label; two labels write 1, 2, label,
        // label.
        if (labelList != null) {
            parcel.writeInt(1)
            parcel.writeInt(labelList!!.size)
            labelList!!.forEach { parcel.writeSerializable(it) }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(avatarFrame)

        // A null itemType writes only the 0 flag, so it is read back as null rather than 241.
        if (itemType != null) {
            parcel.writeInt(1)
            parcel.writeInt(itemType!!)
        } else {
            parcel.writeInt(0)
        }
        AppMethodBeat.o(23135)
    }

    companion object CREATOR : Parcelable.Creator<LiveMember> {
        override fun createFromParcel(parcel: Parcel): LiveMember {
            AppMethodBeat.i(23097)
            val parcel = LiveMember(parcel)
            AppMethodBeat.o(23097)
            return parcel
        }

        override fun newArray(size: Int): Array<LiveMember?> {
            return arrayOfNulls(size)
        }

        @JvmStatic
        private fun getNobleInfoFromParcelable(parcel: Parcel): NobleInfo? {
            // The flag is consumed even when it is 0, so the next read lands on userMedal.
            if (parcel.readInt() == 0) {
                return null
            }
            return NobleInfo.CREATOR.createFromParcel(parcel)
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        private fun getUserLabelFromParcelable(parcel: Parcel): ArrayList<UserLabel>? {
            if (parcel.readInt() == 0) {
                return null
            }
            val size = parcel.readInt()
            val labels = ArrayList<UserLabel?>(size)
            repeat(size) { labels.add(parcel.readSerializable() as UserLabel?) }
            return labels as ArrayList<UserLabel>
        }

        @JvmStatic
        private fun getMessageTypeFromParcelable(parcel: Parcel): Int? {
            if (parcel.readInt() == 0) {
                return null
            }
            return parcel.readInt()
        }
    }


}
