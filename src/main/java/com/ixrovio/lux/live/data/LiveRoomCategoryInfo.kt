/*
 * Holds the five category strings of a live room and moves them through an Android Parcel. Writing
 * and reading use one fixed field order, and the public CREATOR field lets the framework rebuild
 * instances. Both writing and reading first offer the call to PatchDispatcher.dispatch.
 */
package com.ixrovio.lux.live.data

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * @desc 类别字段
 */
data class LiveRoomCategoryInfo(
    val thirdCategoryId: String? = "", //分类id
    val markIconUrl: String? = "", //分类图标
    val categoryLabel: String? = "", //分类名称
    val topCategoryId: String? = "", //第一级分类
    val thirdCategoryName: String? = "" //分类名
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // With isSupported set on the dispatch result, the parcel is left untouched.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 6692, 4).isSupported) {
            return
        }
        AppMethodBeat.i(7683)
        // The order thirdCategoryId, markIconUrl, categoryLabel, topCategoryId, thirdCategoryName
        // must match the five reads in createFromParcel.
        parcel.writeString(thirdCategoryId)
        parcel.writeString(markIconUrl)
        parcel.writeString(categoryLabel)
        parcel.writeString(topCategoryId)
        parcel.writeString(thirdCategoryName)
        AppMethodBeat.o(7683)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<LiveRoomCategoryInfo> {
        override fun createFromParcel(parcel: Parcel): LiveRoomCategoryInfo {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 6691, 0)
            // A supported result supplies the finished object, which is cast here without building
            // one from the parcel.
            if (result.isSupported) {
                return result.result as LiveRoomCategoryInfo
            }
            AppMethodBeat.i(7641)
            // Nulls written by writeToParcel come back as nulls, so the empty-string defaults
            // never apply here.
            val liveRoomCategoryInfo = LiveRoomCategoryInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
            AppMethodBeat.o(7641)
            return liveRoomCategoryInfo
        }

        override fun newArray(size: Int): Array<LiveRoomCategoryInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveRoomCategoryInfo> = Creator()
    }

}
