/*
 * Holds one live room entry for the home feed, covering room, anchor, cover images, counters,
 * stream addresses and optional nested objects, and makes it Parcelable by hand. writeToParcel
 * writes each constructor property in declaration order, and CREATOR.createFromParcel reads them
 * back positionally in that same order, so the two must always be edited together. Each nullable
 * nested object is preceded by an int flag, 1 for present and 0 for absent. The pull stream list
 * is written as a flag, then a size, then each element as a Serializable. getPullUrl exposes only
 * the first stream's address.
 */
package com.ixrovio.live.pages.api.bean.res

import android.os.Parcel
import android.os.Parcelable
import com.ixrovio.live.liveroom.common.data.bean.PullStreamProtocol
import com.ixrovio.live.liveroom.common.data.bean.RedPacketBaseInfoBean

@Deprecated("用HomeSimpleRoomInfo 替代")
data class HomeRoomInfo(
    var liveId: String,
    var roomType: String,
    var universeNo: String?,
    var title: String?,
    var coverImg: String?,
    var coverImgSmall: String?,
    var coverImgSquare: String?,
    var coverImgSquareSmall: String?,
    var coverImgType: String?,
    var coverImgSquareType: String?,
    var anchorId: String,
    var anchorUid: String,
    var anchorNickName: String?,
    var anchorAvatar: String?,
    var level: Int = 0,
    var levelIcon: String?,
    var levelTitle: String?,
    var audience: Long = 0,
    var hotValue: Long = 0,
    var isHot: Boolean = false,
    var tagImg: String?,
    var anchorMedal: String?,
    var direction: Int = 0,
    var coverFrame: String,
    var liveRoomId: String,
    val redpacketInfo: RedPacketBaseInfoBean?,
    var livePlaybackVO: HomePlaybackInfo?,
    var status: Int = 0,
    var liveType: Int = 0,
    var pullUrls: List<PullStreamProtocol>? = null,
    var recTrackInfo: String?,
    var categoryName: String?,
    var thirdCategoryScheme:String?,
    var customLabel: String?,
    var markIcon: String?,
    val accompanyInfo: AccompanyBaseVO?,
    // 房间主题色
    var themeColor: String? = "#FFFFFFFF",
    var liveCategoryId: String?,
    var scheme: String?,
    var labelType: String?,
    var tagContent: Int = 0,
    var livingRoundVO: LivingRoundVO? = null,
    var previewInfo: PreviewInfo? = null,
    var topCategoryId: String,
    var tagName:String
) : Parcelable {

    /**
     * Returns the first protocol's URL or an empty string. For example, with two protocols only
     * the first one's URL is returned, and a null URL from it becomes "" through orEmpty().
     */
    fun getPullUrl():String{
        var ret = ""
        // The comparison `!= false` is true both for an empty list and for a null list, because
        // null != false, so both cases return before get(0) could be reached.
        if(pullUrls?.isEmpty() != false) return ret
        val streamProtocol = pullUrls?.get(0)
        if(streamProtocol!=null){
            ret = streamProtocol.getPullUrl().orEmpty()
        }
        return ret
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HomeRoomInfo> {
            // Every argument is read in the exact order writeToParcel wrote it. The `!!` reads
            // line up with the non-null properties, so a null string in those slots throws
            // NullPointerException while unparceling.
            override fun createFromParcel(parcel: Parcel): HomeRoomInfo {
                return HomeRoomInfo(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    if (parcel.readInt() != 0) RedPacketBaseInfoBean.CREATOR.createFromParcel(parcel) else null,
                    if (parcel.readInt() != 0) HomePlaybackInfo.CREATOR.createFromParcel(parcel) else null,
                    parcel.readInt(),
                    parcel.readInt(),
                    if (parcel.readInt() != 0) ArrayList<PullStreamProtocol>().apply {
                        // The size is read only after the presence flag was non-zero, which
                        // mirrors the flag-then-size layout written in writeToParcel.
                        val size = parcel.readInt()
                        repeat(size) {
                            // Each element comes back through readSerializable and is cast, so any
                            // element that is not a PullStreamProtocol fails here with
                            // ClassCastException.
                            add(parcel.readSerializable() as PullStreamProtocol)
                        }
                    } else null,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) AccompanyBaseVO.CREATOR.createFromParcel(parcel) else null,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    if (parcel.readInt() != 0) LivingRoundVO.CREATOR.createFromParcel(parcel) else null,
                    if (parcel.readInt() != 0) PreviewInfo.CREATOR.createFromParcel(parcel) else null,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            // Parcelable.Creator needs this to build typed arrays, and arrayOfNulls leaves every
            // slot null.
            override fun newArray(size: Int): Array<HomeRoomInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Zero declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return  0
    }

    /**
     * Adding, removing or reordering a property means changing both this method and
     * createFromParcel at the same position, otherwise every later value is read into the wrong
     * slot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(liveId)
        parcel.writeString(roomType)
        parcel.writeString(universeNo)
        parcel.writeString(title)
        parcel.writeString(coverImg)
        parcel.writeString(coverImgSmall)
        parcel.writeString(coverImgSquare)
        parcel.writeString(coverImgSquareSmall)
        parcel.writeString(coverImgType)
        parcel.writeString(coverImgSquareType)
        parcel.writeString(anchorId)
        parcel.writeString(anchorUid)
        parcel.writeString(anchorNickName)
        parcel.writeString(anchorAvatar)
        parcel.writeInt(level)
        parcel.writeString(levelIcon)
        parcel.writeString(levelTitle)
        parcel.writeLong(audience)
        parcel.writeLong(hotValue)
        // The Boolean travels as an int, 1 or 0, and is restored with readInt() != 0.
        parcel.writeInt(if (isHot) 1 else 0)
        parcel.writeString(tagImg)
        parcel.writeString(anchorMedal)
        parcel.writeInt(direction)
        parcel.writeString(coverFrame)
        parcel.writeString(liveRoomId)
        // A present nested object writes 1 followed by its own fields, while an absent one writes
        // only 0. The reader checks the flag before calling that type's CREATOR.
        redpacketInfo?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        livePlaybackVO?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        parcel.writeInt(status)
        parcel.writeInt(liveType)
        // A null list writes only 0. An empty list writes 1 and then 0, so it reads back as an
        // empty list rather than null.
        pullUrls?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { url -> parcel.writeSerializable(url) }
        } ?: parcel.writeInt(0)
        parcel.writeString(recTrackInfo)
        parcel.writeString(categoryName)
        parcel.writeString(thirdCategoryScheme)
        parcel.writeString(customLabel)
        parcel.writeString(markIcon)
        accompanyInfo?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        // writeString accepts null, so a themeColor set to null round-trips as null instead of
        // falling back to the default color.
        parcel.writeString(themeColor)
        parcel.writeString(liveCategoryId)
        parcel.writeString(scheme)
        parcel.writeString(labelType)
        parcel.writeInt(tagContent)
        livingRoundVO?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        previewInfo?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        // These two strings are the final reads in createFromParcel, and both use `!!`, so they
        // must stay last and non-null.
        parcel.writeString(topCategoryId)
        parcel.writeString(tagName)
    }

}
