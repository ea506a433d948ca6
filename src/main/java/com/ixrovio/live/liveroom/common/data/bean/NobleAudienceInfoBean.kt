/*
 * Carries the noble and audience counts, the current noble and two paged member lists, and moves
 * them through an Android Parcel. writeToParcel puts a 1 or 0 presence marker before each field.
 * CREATOR reads the fields back in the same order, so the two methods must change together.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * @Description 贵族列表-观众列表
 */
data class NobleAudienceInfoBean(
    var nobleCount: Int? = 0, //贵族总数
    var audienceCount: Int? = 0, //观众总数
    var currentNoble: NobleAudienceInfo? = null,//当前贵族
    var noblePage: NobleAudiencePageInfo? = null,//贵族列表
    var audiencePage: NobleAudiencePageInfo? = null //观众列表
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * A null field writes only 0; a present one writes 1 and then its value, so a nobleCount of 5
     * writes 1, 5.
     */
    override fun writeToParcel(dest: Parcel, flags: Int): Unit = dest.run {
        if (nobleCount != null) {
            writeInt(1)
            writeInt(nobleCount!!)
        } else writeInt(0)

        if (audienceCount != null) {
            writeInt(1)
            writeInt(audienceCount!!)
        } else writeInt(0)

        if (currentNoble != null) {
            writeInt(1)
            currentNoble?.writeToParcel(dest, 0)
        } else writeInt(0)

        if (noblePage != null) {
            writeInt(1)
            noblePage?.writeToParcel(dest, 0)
        } else writeInt(0)

        if (audiencePage != null) {
            writeInt(1)
            audiencePage?.writeToParcel(dest, 0)
        } else writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<NobleAudienceInfoBean> {
        /**
         * Each field's value is read only when its marker is non-zero. Nested objects read from
         * this same parcel, so their reading must consume exactly what their own writeToParcel
         * wrote.
         */
        override fun createFromParcel(parcel: Parcel): NobleAudienceInfoBean = parcel.run {
            NobleAudienceInfoBean(
                nobleCount = if (readInt() != 0) readInt() else null,
                audienceCount = if (readInt() != 0) readInt() else null,
                currentNoble = if (readInt() != 0) NobleAudienceInfo.CREATOR.createFromParcel(this) else null,
                noblePage = if (readInt() != 0) NobleAudiencePageInfo.CREATOR.createFromParcel(this) else null,
                audiencePage = if (readInt() != 0) NobleAudiencePageInfo.CREATOR.createFromParcel(this) else null
            )
        }

        override fun newArray(size: Int): Array<NobleAudienceInfoBean?> = arrayOfNulls(size)
    }
}
