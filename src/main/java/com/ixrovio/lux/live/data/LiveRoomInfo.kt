/*
 * LiveRoomInfo holds the data for one live room and converts it to and from an Android Parcel.
 * writeToParcel flattens the fields in a fixed order, and CREATOR.createFromParcel reads them back
 * in that same order to rebuild an equal instance. Each nullable nested object, list or number is
 * preceded by an int flag, 1 when present and 0 when null, so a null survives the round trip as
 * null. isVideo is the only derived value, and it is computed from the mutable liveType.
 */
package com.ixrovio.lux.live.data

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 房间演播数据结构
 */
data class LiveRoomInfo(
        val liveRoomAnchorInfoVO: LiveRoomAnchorInfo? = null,//主播信息
        val liveRoomCoverInfoVO: LiveRoomCoverInfo? = null,//封面信息
        val liveRoomCategoryInfoVO: LiveRoomCategoryInfo? = null,//房间分类信息
        val liveRoomTagInfoVO: LiveRoomTagInfo? = null,
        val liveRoomAccompanyInfoVO: LiveRoomAccompanyInfo? = null,//伴音信息
        val liveRoomRedPacketInfoVO: HomeRedPacketInfo? = null,//红包信息
        val liveRoomPreviewInfo: LiveRoomPreviewInfo? = null,//预览信息
        val multiLineLiveStreamVOList: List<LiveRoomStreamInfo>? = null,//多线路
        val tagInfoList: List<LiveRoomTagInfo>? = null,//标签列表
        val liveRoomType: Int? = 0,//房间类型
        val liveStatus: Int? = 0,//直播状态
        var liveType: Int? = 0,//视频类型, 0 和 1 视为视频
        val landscape: Boolean = false,//true-横屏 false 竖屏
        val hotValue: Long? = 0L,//房间热度
        val liveId: String? = "",//房间对应直播Id
        val liveRoomId: String? = "",//房间Id
        val title: String? = "",//标题
        val scheme: String? = "",
        var isZeroPosition: Boolean = false, // 是否处于零位置
) : Parcelable {

    /**
     * Returns true only when liveType is 0 or 1. A null liveType gives false. With the default
     * liveType of 0, a freshly built instance counts as video.
     */
    fun isVideo(): Boolean {
        AppMethodBeat.i(7802)
        // For example, liveType = 1 gives true, liveType = 2 gives false, and null falls through
        // the elvis operator to false.
        val result =liveType?.let { return@let it == 0 || it==1} ?: false
        AppMethodBeat.o(7802)
        return result
    }

    /**
     * Returns 0 because no field is reported as carrying a file descriptor or other special
     * object.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order below is the wire format. Every write here has a matching read at the same
     * position in createFromParcel, so adding, removing or reordering a field must change both
     * methods together, or later reads will pick up the wrong bytes. The paired AppMethodBeat i/o
     * calls with the same id bracket the method body.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(7815)
        // Presence flag pattern: 1 followed by the nested object's own parcel data, or a lone 0
        // when the field is null. The reader treats any non-zero value as present.
        liveRoomAnchorInfoVO?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        liveRoomCoverInfoVO?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        liveRoomCategoryInfoVO?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }

        liveRoomTagInfoVO?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }

        liveRoomAccompanyInfoVO?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        liveRoomRedPacketInfoVO?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        liveRoomPreviewInfo?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        // A list is written as flag 1, then the element count, then each element in order. A null
        // list is only flag 0. An empty list writes 1 and 0, so it is read back as an empty list
        // rather than null.
        multiLineLiveStreamVOList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for (streamInfo in it) {
                streamInfo.writeToParcel(parcel, 0)
            }
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        tagInfoList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for (tagInfo in it) {
                tagInfo.writeToParcel(parcel, 0)
            }
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        // A nullable Int takes two ints when present, the flag and the value, and one int when
        // null. This keeps a null room type distinct from a real 0.
        this.liveRoomType?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        this.liveStatus?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }

        this.liveType?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        // landscape is non-nullable, so it is written as a single 0/1 int with no presence flag.
        parcel.writeInt(if (landscape) 1 else 0)
        // hotValue's flag is an int, but its payload is a long, so the reader must use readLong
        // for it.
        this.hotValue?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        // writeString accepts null directly, so these four strings carry no separate presence
        // flag.
        parcel.writeString(this.liveId)
        parcel.writeString(this.liveRoomId)
        parcel.writeString(this.title)
        parcel.writeString(this.scheme)
        // isZeroPosition is var and can change after construction. It is still written as the last
        // field, using the same 0/1 int encoding as landscape.
        parcel.writeInt(if (isZeroPosition) 1 else 0)
        AppMethodBeat.o(7815)
    }

    companion object CREATOR : Parcelable.Creator<LiveRoomInfo> {
        /**
         * Consumes the parcel in exactly the order writeToParcel produced it. Each flag read
         * decides whether the next bytes belong to that field, so one mismatched read shifts every
         * field after it.
         */
        override fun createFromParcel(source: Parcel): LiveRoomInfo {
            AppMethodBeat.i(7741)
            val liveRoomAnchorInfoVO: LiveRoomAnchorInfo?
            val liveRoomCoverInfoVO: LiveRoomCoverInfo?
            val liveRoomCategoryInfoVO: LiveRoomCategoryInfo?
            val liveRoomTagInfoVO: LiveRoomTagInfo?
            val liveRoomAccompanyInfoVO: LiveRoomAccompanyInfo?
            val liveRoomRedPacketInfoVO: HomeRedPacketInfo?
            val liveRoomPreviewInfo: LiveRoomPreviewInfo?
            val multiLineLiveStreamVOList: ArrayList<LiveRoomStreamInfo>?
            val tagInfoList: ArrayList<LiveRoomTagInfo>?

            liveRoomAnchorInfoVO = if (source.readInt() != 0) {
                // Nested objects read their own fields from the same Parcel cursor, so they must
                // consume exactly what their writeToParcel wrote.
                LiveRoomAnchorInfo.CREATOR.createFromParcel(source)
            } else {
                null
            }
            liveRoomCoverInfoVO = if (source.readInt() != 0) {
                LiveRoomCoverInfo.CREATOR.createFromParcel(source)
            } else {
                null
            }
            liveRoomCategoryInfoVO = if (source.readInt() != 0) {
                LiveRoomCategoryInfo.CREATOR.createFromParcel(source)
            } else {
                null
            }
            liveRoomTagInfoVO = if (source.readInt() != 0) {
                LiveRoomTagInfo.createFromParcel(source)
            } else {
                null
            }
            liveRoomAccompanyInfoVO = if (source.readInt() != 0) {
                LiveRoomAccompanyInfo.createFromParcel(source)
            } else {
                null
            }
            liveRoomRedPacketInfoVO = if (source.readInt() != 0) {
                HomeRedPacketInfo.createFromParcel(source)
            } else {
                null
            }

            liveRoomPreviewInfo = if (source.readInt() != 0) {
                LiveRoomPreviewInfo.CREATOR.createFromParcel(source)
            } else {
                null
            }
            multiLineLiveStreamVOList = if (source.readInt() != 0) {
                // The count is read only after a non-zero flag. ArrayList is presized to it, and
                // the loop reads that many elements back to back; a count of 0 yields an empty
                // list.
                val size = source.readInt()
                ArrayList<LiveRoomStreamInfo>(size).apply {
                    for (loop in 0 until size) {
                        add(LiveRoomStreamInfo.createFromParcel(source))
                    }
                }
            } else {
                null
            }

            tagInfoList = if (source.readInt() != 0) {
                val size = source.readInt()
                ArrayList<LiveRoomTagInfo>(size).apply {
                    for (loop in 0 until size) {
                        add(LiveRoomTagInfo.createFromParcel(source))
                    }
                }
            } else {
                null
            }

            val liveRoomType: Int? =
                    if (source.readInt() != 0) {
                        source.readInt()
                    } else {
                        null
                    }

            val liveStatus: Int? =
                    if (source.readInt() != 0) {
                        source.readInt()
                    } else {
                        null
                    }

            val liveType: Int? =
                    if (source.readInt() != 0) {
                        source.readInt()
                    } else {
                        null
                    }
            // Any non-zero int counts as true, matching the 1 written for landscape.
            val landscape = (source.readInt() != 0)
            val hotValue =
                    if (source.readInt() != 0) {
                        source.readLong()
                    } else {
                        null
                    }
            // readString returns null where a null string was written, so these fields keep null
            // rather than taking their "" constructor defaults.
            val liveId = source.readString()
            val liveRoomId = source.readString()
            val title = source.readString()
            val scheme = source.readString()
            val isZeroPosition = source.readInt() != 0

            // Named arguments map each local to its property, so the order of reading does not
            // have to match the constructor's parameter order. The trace exit call runs in also,
            // after the object is built.
            return LiveRoomInfo(liveRoomAnchorInfoVO = liveRoomAnchorInfoVO, liveRoomCoverInfoVO = liveRoomCoverInfoVO,
                    liveRoomCategoryInfoVO = liveRoomCategoryInfoVO, liveRoomTagInfoVO = liveRoomTagInfoVO, liveRoomAccompanyInfoVO = liveRoomAccompanyInfoVO,
                    liveRoomRedPacketInfoVO = liveRoomRedPacketInfoVO, liveRoomPreviewInfo = liveRoomPreviewInfo,
                    multiLineLiveStreamVOList = multiLineLiveStreamVOList, tagInfoList = tagInfoList, liveRoomType = liveRoomType,
                    liveStatus = liveStatus, liveType = liveType, landscape = landscape, hotValue = hotValue, liveId = liveId,
                    liveRoomId = liveRoomId, title = title, scheme = scheme, isZeroPosition = isZeroPosition).also {
                AppMethodBeat.o(7741)
            }
        }

        /**
         * Supplies a null-filled array of the requested length, as Parcelable.Creator requires for
         * reading arrays of this type.
         */
        override fun newArray(size: Int): Array<LiveRoomInfo?> {
            return arrayOfNulls(size)
        }
    }
}
