/*
 * Holds one page of live-room members with a last-page flag and an anchor, and writes it to a
 * parcel in field order that CREATOR must mirror.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable

data class NobleAudiencePageInfo(
    var end: Boolean? = false, //是否是最后一页
    var list: List<LiveMember>? = null,//直播间成员列表
    var anchor: String? = null //锚点
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        if (end != null) {
            writeInt(1)
            writeInt(if (end!!) 1 else 0)
        } else writeInt(0)

        // The list is written as marker, size, then each member, so two members give 1, 2, member,
        // member.
        if (list != null) {
            writeInt(1)
            writeInt(list!!.size)
            list?.forEach { it.writeToParcel(this, 0) }
        } else writeInt(0)

        writeString(anchor)
    }

    companion object CREATOR : Parcelable.Creator<NobleAudiencePageInfo> {
        override fun createFromParcel(parcel: Parcel): NobleAudiencePageInfo = parcel.run {
            NobleAudiencePageInfo(
                end = if (readInt() != 0) readInt() != 0 else null,
                list = if (readInt() != 0) {
                    // The counter counts down to zero, so a stored size of 0 yields an empty list
                    // rather than null.
                    var nonNullListCount = readInt()
                    ArrayList<LiveMember>(nonNullListCount).apply {
                        while (nonNullListCount-- != 0) {
                            add(LiveMember.CREATOR.createFromParcel(this@run))
                        }
                    }
                } else null,
                anchor = readString()
            )
        }

        override fun newArray(size: Int): Array<NobleAudiencePageInfo?> = arrayOfNulls(size)
    }
}
