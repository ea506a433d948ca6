/*
 * Holds one user entry from a search response and carries it across Android Parcels.
 * createFromParcel must read fields in exactly the order writeToParcel writes them, ending with
 * the label list as a presence flag, a count and each LabelInfo in turn. equals, hashCode and
 * toString cover the same nine properties, so instances that compare equal also hash equal. Every
 * method pairs an AppMethodBeat.i call at entry with an o call carrying the same number before
 * each return.
 */
package com.selmebex.search.data.response

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat

data class SearchUserInfo(
    var avatar: String,
    var uid: String,
    var isFollow: Boolean,
    var username: String,
    var universeNo: String,
    var gender: Int,
    var isLiving: Boolean,
    var scheme: String?,
    var labelList: ArrayList<LabelInfo>?
) : Parcelable {

    /**
     * The companion is named CREATOR because the Parcelable mechanism looks up a static field of
     * that name.
     */
    companion object CREATOR : Parcelable.Creator<SearchUserInfo> {
        override fun createFromParcel(parcel: Parcel): SearchUserInfo{
            AppMethodBeat.i(4700)
            // The four non-null strings use !!, so a null string slot throws NullPointerException
            // here; any nonzero int decodes as true.
            val result = SearchUserInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() != 0) {
                        val size = parcel.readInt()
                        val list = ArrayList<LabelInfo>(size)
                        repeat(size) {
                            list.add(LabelInfo.CREATOR.createFromParcel(parcel))
                        }
                        list
                } else null,
            )
            AppMethodBeat.o(4700)
            return result
        }

        override fun newArray(size: Int): Array<SearchUserInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(4827)
        parcel.writeString(avatar)
        parcel.writeString(uid)
        parcel.writeInt(if (isFollow) 1 else 0)
        parcel.writeString(username)
        parcel.writeString(universeNo)
        parcel.writeInt(gender)
        parcel.writeInt(if (isLiving) 1 else 0)
        parcel.writeString(scheme)
        // Labels are written back to back with no separators, so each LabelInfo read must consume
        // exactly what its write produced or later items misalign.
        labelList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { label -> label.writeToParcel(parcel, 0) }
        } ?: parcel.writeInt(0)
    AppMethodBeat.o(4827)
    }

    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(4826)
        if (this === other) {
            AppMethodBeat.o(4826)
            return true
        }
        if (other !is SearchUserInfo) {
            AppMethodBeat.o(4826)
            return false
        }

        val equal = this.avatar == other.avatar &&
                this.uid == other.uid &&
                this.isFollow == other.isFollow &&
                this.username == other.username &&
                this.universeNo == other.universeNo &&
                this.gender == other.gender &&
                this.isLiving == other.isLiving &&
                this.scheme == other.scheme &&
                this.labelList == other.labelList
        AppMethodBeat.o(4826)
        return equal
    }

    override fun hashCode(): Int {
        AppMethodBeat.i(4825)
        val result = avatar.hashCode()
        // Folds each field as 31 * previous + fieldHash, with booleans as 1 or 0 and null scheme
        // or labelList as 0; with avatar and uid hashes a and b the first step gives 31a + b.
        val hashInt=
        31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * result + uid.hashCode())
                + (if (isFollow) 1 else 0)) + username.hashCode())
                + universeNo.hashCode()) + gender)
                + (if (isLiving) 1 else 0)) + (scheme?.hashCode() ?: 0)) +
                (labelList?.hashCode() ?: 0)
        AppMethodBeat.o(4825)
        return hashInt
    }

    override fun toString(): String {
        AppMethodBeat.i(4824)
        val text= "SearchUserInfo(avatar=$avatar, uid=$uid, isFollow=$isFollow, username=$username, " +
        "universeNo=$universeNo, gender=$gender, isLiving=$isLiving, scheme=$scheme, labelList=$labelList)"
        AppMethodBeat.o(4824)
        return text
    }
}
