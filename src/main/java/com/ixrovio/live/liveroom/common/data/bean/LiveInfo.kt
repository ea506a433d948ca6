/*
 * Holds the state of one live room (status, type, orientation, anchor profile, barrage text,
 * pull-stream list, playback info, category) and moves it between components via Parcel or builds
 * it from a loosely typed map through a JSON round trip. Most methods first call
 * PatchDispatcher.dispatch and return its result when isSupported is true, skipping the rest of
 * the body. Otherwise the body runs between AppMethodBeat.i and AppMethodBeat.o calls that share
 * one id per method. writeToParcel and the private Parcel constructors must read and write fields
 * in the same order, nested FaceAVLink included, or every later field is misread.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.data.bean.PlaybackInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.JsonUtil
import java.text.NumberFormat

/**
 * Every property has a default, so LiveInfo() yields an empty room, as valueOf returns for null
 * input; equals, hashCode and toString are written out by hand over the same thirteen properties a
 * data class would use.
 */
data class LiveInfo(
    /**
     * 直播状态
     */
    var status: Int = 0,

    /**
     * 直播类型
     */
    var liveType: Int = 0,

    /**
     * 是否横屏
     */
    var landscape: Boolean = false,

    /**
     * 直播间背景图
     */
    var background: String? = null,

    /**
     * 面基连线信息
     */
    var faceLinkEnterInfo: FaceAVLink? = null,

    /**
     * 该直播间主播的 uid
     */
    var anchorUid: String? = null,

    /**
     * 该直播间主播的昵称
     */
    var anchorName: String? = null,

    /**
     * 该直播间主播的头像
     */
    var anchorAvatar: String? = null,

    /**
     * 该直播间主播的展示号
     */
    var anchorShowNo: String? = null,

    /**
     * 当前弹幕文案
     */
    var currentBarrageList: List<String>? = null,

    /**
     * 拉流平台-拉流信息
     */
    var pullStreamInfoList: List<PullStreamInfo>? = null,

    /**
     * 回放信息
     */
    var playbackInfo: PlaybackInfo? = null,

    /**
     * 一级分类 id
     */
    var topCategoryId: Int = 0
) : Parcelable {

    /**
     * All four properties are nullable, and null survives a Parcel round trip because each
     * Boolean? is written as a presence flag followed by its value.
     */
    data class FaceAVLink(
        /**
         * 当前房间主播是否开启了面基
         */
        var hasFaceLink: Boolean?,
        /**
         * 拉流地址
         */
        var pullUrl: String?,
        /**
         * 是否走本地混流
         */
        var isLocalMix: Boolean? = false,
        /**
         * 是否为新版面基
         */
        var newFaceLink: Boolean? = false
    ) : Parcelable {

        /**
         * For each Boolean? it reads a flag int, then a value int only when the flag is non-zero;
         * for example the pair 1,0 gives false and a lone 0 gives null, which consumes one int
         * instead of two.
         */
        private constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
            if (parcel.readInt() != 0) parcel.readInt() != 0 else null
        )

        override fun describeContents(): Int = 0

        /**
         * apply returns its non-null receiver, so the elvis branch writes the single 0 only when
         * the property is null; true is written as 1,1 and false as 1,0.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 3153, 4).isSupported) return
            AppMethodBeat.i(23004)
            hasFaceLink?.apply {
                parcel.writeInt(1)
                parcel.writeInt(if (this) 1 else 0)
            } ?: parcel.writeInt(0)
            // Written between hasFaceLink and isLocalMix because the constructor reads pullUrl in
            // that position.
            parcel.writeString(pullUrl)
            isLocalMix?.apply {
                parcel.writeInt(1)
                parcel.writeInt(if (this) 1 else 0)
            } ?: parcel.writeInt(0)

            newFaceLink?.apply {
                parcel.writeInt(1)
                parcel.writeInt(if (this) 1 else 0)
            } ?: parcel.writeInt(0)
            AppMethodBeat.o(23004)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<FaceAVLink> {
                override fun createFromParcel(parcel: Parcel): FaceAVLink {
                    // When the dispatcher handles the call, its result is cast straight to
                    // FaceAVLink and the parcel is not read here.
                    val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 3152, 0)
                    if (patchResult.isSupported) {
                        return patchResult.result as FaceAVLink
                    }
                    AppMethodBeat.i(22965)
                    val faceAVLink = FaceAVLink(parcel)
                    AppMethodBeat.o(22965)
                    return faceAVLink
                }

                override fun newArray(size: Int): Array<FaceAVLink?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes: three ints, background, an optional
     * FaceAVLink behind a flag, four strings, the barrage list, an optional pull-stream list
     * behind a flag, playbackInfo, then topCategoryId.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() != 0) FaceAVLink.CREATOR.createFromParcel(parcel) else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        if (parcel.readInt() != 0) parcel.run {
            // A size of 0 yields an empty list, not null; null is signalled only by the preceding
            // flag being 0.
            val size = readInt()
            val list = ArrayList<PullStreamInfo>(size)
            for (i in 0 until size) {
                // Each element was written with writeSerializable, so it is read back the same way
                // and cast, which throws if the stored object is not a PullStreamInfo.
                list.add(readSerializable() as PullStreamInfo)
            }
            list
        } else null,
        parcel.readParcelable(LiveInfo::class.java.classLoader),
        parcel.readInt()
    )

    /**
     * Double 数值先格式化为不分组的字符串，再经 JSON 转成 LiveInfo
     */
    fun valueOf(data: Map<String, Any>?): LiveInfo {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 3154, 0)
        if (patchResult.isSupported) return patchResult.result as LiveInfo
        AppMethodBeat.i(23008)
        // Null input gives a LiveInfo with every property at its default rather than an exception.
        if (data == null) {
            AppMethodBeat.o(23008)
            return LiveInfo()
        }
        val map: MutableMap<String, Any> = data.toMutableMap()
        // Assigning to a key already present is not a structural change to the LinkedHashMap built
        // by toMutableMap, so the loop keeps iterating over its entries.
        for ((key, value1) in map.entries) {
            if (value1 is Double) {
                // NumberFormat.getInstance uses the default locale and keeps at most three
                // fraction digits, so with grouping off 1234567.0 becomes "1234567" and 2.71828
                // becomes "2.718"; in some locales the decimal separator is a comma.
                val format = NumberFormat.getInstance()
                format.isGroupingUsed = false
                val value = format.format(value1)
                map[key] = value
            }
        }
        // The map is turned into JSON text and parsed back as LiveInfo, so field names in the map
        // must match the property names for values to land.
        val liveInfo = LiveInfo::class.java.cast(JsonUtil.fromJson(JsonUtil.toJson(map), LiveInfo::class.java))
        AppMethodBeat.o(23008)
        return liveInfo
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LiveInfo> {
            override fun createFromParcel(parcel: Parcel): LiveInfo {
                val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 3151, 0)
                if (patchResult.isSupported) return patchResult.result as LiveInfo
                AppMethodBeat.i(22962)
                val liveInfo = LiveInfo(parcel)
                AppMethodBeat.o(22962)
                return liveInfo
            }

            override fun newArray(size: Int): Array<LiveInfo?> = arrayOfNulls(size)
        }
    }

    /**
     * Fields are compared in declared order and the first mismatch returns false; lists compare by
     * content, and FaceAVLink uses its data class equals.
     */
    override fun equals(other: Any?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 3154, 4)
        if (patchResult.isSupported) return patchResult.result as Boolean
        AppMethodBeat.i(23014)
        if (this === other) {
            AppMethodBeat.o(23014)
            return true
        }
        if (other !is LiveInfo) {
            AppMethodBeat.o(23014)
            return false
        }
        if (status != other.status) {
            AppMethodBeat.o(23014)
            return false
        }
        if (liveType != other.liveType) {
            AppMethodBeat.o(23014)
            return false
        }
        if (landscape != other.landscape) {
            AppMethodBeat.o(23014)
            return false
        }
        if (background != other.background) {
            AppMethodBeat.o(23014)
            return false
        }
        if (faceLinkEnterInfo != other.faceLinkEnterInfo) {
            AppMethodBeat.o(23014)
            return false
        }
        if (anchorUid != other.anchorUid) {
            AppMethodBeat.o(23014)
            return false
        }
        if (anchorName != other.anchorName) {
            AppMethodBeat.o(23014)
            return false
        }
        if (anchorAvatar != other.anchorAvatar) {
            AppMethodBeat.o(23014)
            return false
        }
        if (anchorShowNo != other.anchorShowNo) {
            AppMethodBeat.o(23014)
            return false
        }
        if (currentBarrageList != other.currentBarrageList) {
            AppMethodBeat.o(23014)
            return false
        }
        if (pullStreamInfoList != other.pullStreamInfoList) {
            AppMethodBeat.o(23014)
            return false
        }
        if (playbackInfo != other.playbackInfo) {
            AppMethodBeat.o(23014)
            return false
        }
        if (topCategoryId != other.topCategoryId) {
            AppMethodBeat.o(23014)
            return false
        }
        AppMethodBeat.o(23014)
        return true
    }

    override fun hashCode(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3154, 3)
        if (patchResult.isSupported) return patchResult.result as Int
        AppMethodBeat.i(23013)
        // Uses the same fields as equals so equal objects hash equally; for status 1, liveType 2,
        // landscape true: 1, then 31*1+2=33, then 31*33+1=1024, and so on.
        var result = status
        result = 31 * result + liveType
        result = 31 * result + (if (landscape) 1 else 0)
        result = 31 * result + (background?.hashCode() ?: 0)
        result = 31 * result + (faceLinkEnterInfo?.hashCode() ?: 0)
        result = 31 * result + (anchorUid?.hashCode() ?: 0)
        result = 31 * result + (anchorName?.hashCode() ?: 0)
        result = 31 * result + (anchorAvatar?.hashCode() ?: 0)
        result = 31 * result + (anchorShowNo?.hashCode() ?: 0)
        result = 31 * result + (currentBarrageList?.hashCode() ?: 0)
        result = 31 * result + (pullStreamInfoList?.hashCode() ?: 0)
        result = 31 * result + (playbackInfo?.hashCode() ?: 0)
        result = 31 * result + topCategoryId
        AppMethodBeat.o(23013)
        return result
    }

    /**
     * The text lists every field with the nested objects' own toString, so it can include anchor
     * details and stream entries.
     */
    override fun toString(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3154, 2)
        if (patchResult.isSupported) return patchResult.result as String
        AppMethodBeat.i(23012)
        val description = "LiveInfo(status=$status, liveType=$liveType, landscape=$landscape, background=$background, " +
                "faceLinkEnterInfo=$faceLinkEnterInfo, anchorUid=$anchorUid, anchorName=$anchorName, " +
                "anchorAvatar=$anchorAvatar, anchorShowNo=$anchorShowNo, currentBarrageList=$currentBarrageList, " +
                "pullStreamInfoList=$pullStreamInfoList, playbackInfo=$playbackInfo, topCategoryId=$topCategoryId)"
        AppMethodBeat.o(23012)
        return description
    }

    override fun describeContents(): Int = 0

    /**
     * A dispatcher that handles the call skips all writing, so the parcel then holds nothing from
     * this object.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 3154, 5).isSupported) return
        AppMethodBeat.i(23015)
        parcel.writeInt(status)
        parcel.writeInt(liveType)
        parcel.writeInt(if (landscape) 1 else 0)
        parcel.writeString(background)
        // The flag 1 precedes the nested fields so the constructor knows to call
        // FaceAVLink.CREATOR; null writes only 0.
        faceLinkEnterInfo?.apply {
            parcel.writeInt(1)
            this.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        parcel.writeString(anchorUid)
        parcel.writeString(anchorName)
        parcel.writeString(anchorAvatar)
        parcel.writeString(anchorShowNo)
        parcel.writeStringList(currentBarrageList)
        // Writes flag 1, the size, then each element as Serializable, which fails at runtime if an
        // element is not serializable.
        pullStreamInfoList?.apply {
            parcel.writeInt(1)
            parcel.apply {
                writeInt(size)
                forEach {
                    writeSerializable(it)
                }
            }
        } ?: parcel.writeInt(0)
        // playbackInfo is read back with readParcelable and LiveInfo's class loader, so its class
        // must be loadable there.
        parcel.writeParcelable(playbackInfo, flags)
        parcel.writeInt(topCategoryId)
        AppMethodBeat.o(23015)
    }
}
