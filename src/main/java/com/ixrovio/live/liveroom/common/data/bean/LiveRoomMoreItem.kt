/*
 * Describes one recommended live room (room and anchor ids, title, anchor nickname and avatar,
 * category, tracking info, a scheme and a top category id) and moves it across Android Parcels,
 * either alone or nested in a LiveRoomMore list. writeToParcel writes ten strings in constructor
 * order, and Creator.createFromParcel passes ten reads straight into the constructor in that same
 * order, so the two must stay aligned. title, anchorAvatar and scheme are the only nullable
 * fields. Each overridden method except describeContents first asks PatchDispatcher.dispatch and
 * returns its result when isSupported is set; otherwise it runs its own body between
 * AppMethodBeat.i and o calls that share one number.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 *  @description 更多直播间
 **/
data class LiveRoomMoreItem(
    var liveRoomId: String, //直播房间的id
    var markIcon: String,  // 直播挂角标
    var title: String?,  // 房间标题
    var anchorUid: String, // 主播uid
    var anchorNickName: String = "", // 主播昵称
    var anchorAvatar: String?,  // 主播头像
    var categoryName: String, // 分类名称
    var recTrackInfo: String, // 埋点信息
    var scheme: String?,
    var topCategoryId: String
) : Parcelable {

    /**
     * Returns 0 because only strings are written, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares all ten fields in declaration order with Kotlin ==, which treats two null titles,
     * avatars or schemes as equal. The first mismatch returns false.
     */
    override fun equals(other: Any?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 3170, 10)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        } else {
            AppMethodBeat.i(23383)
            if (this === other) {
                AppMethodBeat.o(23383)
                return true
            } else if (other !is LiveRoomMoreItem) {
                AppMethodBeat.o(23383)
                return false
            } else {
                other as LiveRoomMoreItem
                if (this.liveRoomId != other.liveRoomId) {
                    AppMethodBeat.o(23383)
                    return false
                } else if (this.markIcon != other.markIcon) {
                    AppMethodBeat.o(23383)
                    return false
                } else if (this.title != other.title) {
                    AppMethodBeat.o(23383)
                    return false
                } else if (this.anchorUid != other.anchorUid) {
                    AppMethodBeat.o(23383)
                    return false
                } else if (this.anchorNickName != other.anchorNickName) {
                    AppMethodBeat.o(23383)
                    return false
                } else if (this.anchorAvatar != other.anchorAvatar) {
                    AppMethodBeat.o(23383)
                    return false
                } else if (this.categoryName != other.categoryName) {
                    AppMethodBeat.o(23383)
                    return false
                } else if (this.recTrackInfo != other.recTrackInfo) {
                    AppMethodBeat.o(23383)
                    return false
                } else if (this.scheme != other.scheme) {
                    AppMethodBeat.o(23383)
                    return false
                } else if (this.topCategoryId != other.topCategoryId) {
                    AppMethodBeat.o(23383)
                    return false
                } else {
                    AppMethodBeat.o(23383)
                    return true
                }
            }
        }
    }

    /**
     * The nullable fields use Kotlin's Any?.hashCode(), which gives 0 for null, so an item with
     * title = null adds 0 for that term instead of throwing. The ten terms follow the order equals
     * uses, which keeps the hashes of equal items equal.
     */
    override fun hashCode(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3170, 9)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        } else {
            AppMethodBeat.i(23382)
            val hashcode = ((((((((this.liveRoomId.hashCode() * 31 + this.markIcon.hashCode()) * 31 + this.title.hashCode()) * 31 + this.anchorUid.hashCode()) * 31 + this.anchorNickName.hashCode()) * 31 + this.anchorAvatar.hashCode()) * 31 + this.categoryName.hashCode()) * 31 + this.recTrackInfo.hashCode()) * 31 + this.scheme.hashCode()) * 31 + this.topCategoryId.hashCode()
            AppMethodBeat.o(23382)
            return hashcode
        }
    }

    /**
     * Nullable fields that are null print as the text null.
     */
    override fun toString(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 3170, 8)
        if (patchResult.isSupported) {
            return patchResult.result as String
        } else {
            AppMethodBeat.i(23381)
            val lstr = "LiveRoomMoreItem(liveRoomId=" + this.liveRoomId + ", markIcon=" + this.markIcon + ", title=" + this.title + ", anchorUid=" + this.anchorUid + ", anchorNickName=" + this.anchorNickName + ", anchorAvatar=" + this.anchorAvatar + ", categoryName=" + this.categoryName + ", recTrackInfo=" + this.recTrackInfo + ", scheme=" + this.scheme + ", topCategoryId=" + this.topCategoryId + ")"
            AppMethodBeat.o(23381)
            return lstr
        }
    }

    /**
     * flags is ignored. No count or marker is written, so a reader must know the exact ten-string
     * layout. LiveRoomMore depends on this, because it writes items back to back after their
     * count.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (!PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 3170, 11).isSupported) {
            AppMethodBeat.i(23386)
            parcel.writeString(liveRoomId)
            parcel.writeString(markIcon)
            parcel.writeString(title)
            parcel.writeString(anchorUid)
            parcel.writeString(anchorNickName)
            parcel.writeString(anchorAvatar)
            parcel.writeString(categoryName)
            parcel.writeString(recTrackInfo)
            parcel.writeString(scheme)
            parcel.writeString(topCategoryId)
            AppMethodBeat.o(23386)
        }
    }

    class Creator : Parcelable.Creator<LiveRoomMoreItem> {

        /**
         * Kotlin evaluates the arguments left to right, so each readString() fills one constructor
         * parameter in writeToParcel order. The seven reads with !! throw NullPointerException if
         * the parcel holds null there; title, anchorAvatar and scheme accept null.
         */
        override fun createFromParcel(source: Parcel): LiveRoomMoreItem {
            val patchResult = PatchDispatcher.dispatch(arrayOf(source), this, false, 3169, 0)
            if (patchResult.isSupported) {
                return patchResult.result as LiveRoomMoreItem
            } else {
                AppMethodBeat.i(23301)
                val instance = LiveRoomMoreItem(
                    source.readString()!!,
                    source.readString()!!,
                    source.readString(),
                    source.readString()!!,
                    source.readString()!!,
                    source.readString(),
                    source.readString()!!,
                    source.readString()!!,
                    source.readString(),
                    source.readString()!!
                )
                AppMethodBeat.o(23301)
                return instance
            }
        }

        /**
         * Android calls newArray to allocate an array when it reads a typed array of this class;
         * each slot starts as null.
         */
        override fun newArray(size: Int): Array<LiveRoomMoreItem?> {
            return arrayOfNulls<LiveRoomMoreItem>(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveRoomMoreItem>

        init {
            AppMethodBeat.i(23387)
            CREATOR = LiveRoomMoreItem.Creator()
            AppMethodBeat.o(23387)
        }
    }
}
