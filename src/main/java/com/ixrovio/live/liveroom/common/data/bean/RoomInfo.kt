/*
 * Holds a live room's identity, viewer and anchor display data, sharing, stream and playback
 * details as one mutable data class, and flattens it into an Android Parcel and back so it can be
 * passed between components. writeToParcel emits every property in a fixed sequence, and the
 * CREATOR companion reads them back in that same sequence before rebuilding the object through the
 * positional constructor. Nullable nested values are preceded by an int presence flag, lists by a
 * flag and a size, and booleans travel as 1 or 0 ints. Both directions first ask PatchDispatcher
 * whether to handle the call and return at once if it reports isSupported.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.data.bean.PlaybackInfo
import com.ixrovio.baselive.im.msg.GuessInfo
import com.ixrovio.baselive.user.model.UserLabel
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Description: 房间信息
 * @param liveId 直播ID
 * @param liveRoomId 房间号
 * @param chatroomId 聊天室ID
 * @param roomType 业务类型
 * @param firstCategoryId 一级类目ID
 * @param guestName 嘉宾姓名
 * @param isAdmin 是否管理员
 * @param newAccompany 是否新人陪回房间
 * @param isSuperAdmin 是否超管
 * @param isFollow 是否关注
 * @param username 主播用户名
 * @param avatar 主播头像
 * @param level 主播等级
 * @param nameColor 昵称颜色
 * @param avatarFrame 头像框
 * @param enterSpecialUrl 进房坐骑
 * @param chatBubbles 聊天气泡
 * @param nobleCenterScheme 特权跳转
 * @param anchorLevel 主播等级
 * @param weekTotalReward 最近一周收到礼物价值
 * @param notice 房间公告
 * @param liveNotice 直播间公告
 * @param timeBox 是否是时光宝箱
 * @param guessInfo 竞猜信息
 * @param giftRule 礼物补贴信息
 * @param shareTitle 房间分享标题
 * @param shareDesc 房间分享内容
 * @param shareUrl 房间分享链接
 * @param ext 直播间扩展字段
 * @param faceLinkEnterInfo 补位信息
 * @param background 背景图
 * @param anchorName 房主的用户名
 * @param anchorAvatar 房主的头像
 * @param anchorShowNo UpUid
 * @param anchorLevelIcon 主播等级图标
 * @param anchorLevelTitle 等级文案：主播的等级文案
 * @param firstCategoryName 一级分类名称
 * @param anchorUid 语音直播主播UID
 * @param liveType 直播类型
 */
data class RoomInfo(

    var liveId: String,
    var liveRoomId: String,
    var chatroomId: String? = null,
    var roomType: String?,

    var firstCategoryId: Int = 0,
    var guestName: String? = null,
    var isAdmin: Boolean = false,
    var newAccompany: Boolean? = false,
    var isSuperAdmin: Boolean? = null,
    var labelList: List<UserLabel>? = null,
    var isFollow: Boolean = false,

    var username: String? = null,
    var avatar: String? = null,
    var level: Int = 0,
    var nameColor: String? = null,
    var avatarFrame: String? = null,
    var enterSpecialUrl: String? = null,
    var chatBubbles: String? = null,
    var nobleBarrageBg: String? = null,
    var nobleHiding: Boolean = false,
    var nobleCenterScheme: String? = null,
    var fansClubInfo: FansClubInfo? = null,

    var anchorLevel: Int = 0,
    var weekTotalReward: Long = 0,
    var notice: String? = null,
    var liveNotice: String? = null,
    var redpacketInfo: RedPacketBaseInfoBean? = null,
    var timeBox: Boolean = false,
    var guessInfo: GuessInfo? = null,
    var giftRule: GiftRule? = null,
    var shareTitle: String? = null,
    var shareDesc: String? = null,
    var shareUrl: String? = null,
    var shareImage: String? = null,
    var shareScheme: String? = null,
    var ext: CacheInfo? = null,
    var currentTimestamp: Long = 0,

    // 相机直播
    var cameraLive: Boolean = false,
    var background: String? = null,
    var faceLinkEnterInfo: LiveInfo.FaceAVLink? = null,
    var landscape: Boolean = false,

    var status: Int = 0,
    var pullStreamInfoList: List<PullStreamInfo>? = null,
    var playbackInfo: PlaybackInfo? = null,

    var anchorName: String? = null,
    var anchorAvatar: String? = null,
    var anchorShowNo: String? = null,
    var anchorLevelIcon: String? = null,
    var anchorLevelTitle: String? = null,
    var firstCategoryName: String? = null,
    var anchorUid: String? = null,
    var liveType: Int = 0

) : Parcelable {

    // Returns 0, declaring no special objects such as file descriptors in the flattened form.
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // When the dispatcher reports the call as supported, the method ends here without writing
        // anything, and the AppMethodBeat pair below is skipped as well.
        if (PatchDispatcher.dispatch(arrayOf(dest, flags), this, false, 3234, 6).isSupported) {
            return
        }
        // The i call here and the o call at the end take the same argument and bracket the body,
        // so a new early return placed between them would skip the closing call.
        AppMethodBeat.i(25542);
        with(dest) {
            // The write sequence below is the wire format. createFromParcel reads the same types
            // in the same positions, so adding, removing or reordering a property here without the
            // same change there shifts every later read. For example, swapping two writeString
            // calls silently swaps the two values on the reading side.
            writeString(liveId)
            writeString(liveRoomId)
            writeString(chatroomId)
            writeString(roomType)
            writeInt(firstCategoryId)
            writeString(guestName)
            writeInt(if (isAdmin) 1 else 0)
            // A nullable Boolean uses two ints: null writes only 0, false writes 1 then 0, and
            // true writes 1 then 1. This lets the reader restore null as distinct from false.
            newAccompany?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)
            isSuperAdmin?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)
            // A present list writes 1, then its size, then each element via writeSerializable, so
            // UserLabel elements must be Serializable. An empty list writes 1 then 0, and a null
            // list writes only 0.
            labelList?.let {
                writeInt(1)
                writeInt(it.size)
                it.forEach {
                    writeSerializable(it)
                }
            } ?: writeInt(0)
            writeInt(if (isFollow) 1 else 0)

            writeString(username)
            writeString(avatar)
            writeInt(level)
            writeString(nameColor)
            writeString(avatarFrame)
            writeString(enterSpecialUrl)
            writeString(chatBubbles)
            writeString(nobleBarrageBg)
            writeInt(if (nobleHiding) 1 else 0)
            writeString(nobleCenterScheme)
            fansClubInfo?.let {
                writeInt(1)
                // Nested beans write themselves with flags 0 rather than the incoming flags, right
                // after their presence flag, and the matching CREATOR on the reading side consumes
                // exactly what they write.
                it.writeToParcel(dest, 0)
            } ?: writeInt(0)

            writeInt(anchorLevel)
            writeLong(weekTotalReward)
            writeString(notice)
            writeString(liveNotice)
            redpacketInfo?.let {
                writeInt(1)
                it.writeToParcel(dest, 0)
            } ?: writeInt(0)
            writeInt(if (timeBox) 1 else 0)
            // writeParcelable records the class name and handles null itself, so no presence flag
            // precedes guessInfo, unlike the neighbouring nested beans.
            writeParcelable(guessInfo, flags)
            giftRule?.let {
                writeInt(1)
                it.writeToParcel(dest, 0)
            } ?: writeInt(0)

            writeString(shareTitle)
            writeString(shareDesc)
            writeString(shareUrl)
            writeString(shareImage)
            writeString(shareScheme)
            ext?.let {
                writeInt(1)
                it.writeToParcel(dest, 0)
            } ?: writeInt(0)
            writeLong(currentTimestamp)

            // 相机直播
            writeInt(if (cameraLive) 1 else 0)
            writeString(background)
            faceLinkEnterInfo?.let {
                writeInt(1)
                it.writeToParcel(dest, 0)
            } ?: writeInt(0)
            writeInt(if (landscape) 1 else 0)

            writeInt(status)
            // Uses the same flag, size and serialized-element layout as labelList, here with
            // PullStreamInfo elements.
            pullStreamInfoList?.let {
                writeInt(1)
                writeInt(it.size)
                it.forEach {
                    writeSerializable(it)
                }
            } ?: writeInt(0)
            writeParcelable(playbackInfo, flags)

            writeString(anchorName)
            writeString(anchorAvatar)
            writeString(anchorShowNo)
            writeString(anchorLevelIcon)
            writeString(anchorLevelTitle)
            writeString(firstCategoryName)
            writeString(anchorUid)
            writeInt(liveType)
        }
        AppMethodBeat.o(25542);
    }

    // Naming the companion CREATOR exposes it as the static CREATOR field that the Android
    // Parcelable mechanism looks up on the class.
    companion object CREATOR : Parcelable.Creator<RoomInfo> {

        override fun createFromParcel(source: Parcel): RoomInfo {
            // Same early exit as in writeToParcel; here the dispatcher's result is cast to
            // RoomInfo and returned without reading the parcel.
            val result = PatchDispatcher.dispatch(arrayOf(source), this, false, 3233, 0)
            if (result.isSupported) {
                return result.result as RoomInfo
            }
            AppMethodBeat.i(25472);
            // liveId and liveRoomId are non-null properties, so a null string read from the parcel
            // falls back to "" instead of failing at construction.
            var liveId = source.readString() ?: ""
            var liveRoomId = source.readString() ?: ""
            var chatroomId = source.readString()
            var roomType = source.readString()
            var firstCategoryId = source.readInt()
            var guestName: String? = source.readString()
            var isAdmin = source.readInt() != 0
            // Reads the presence flag first and reads the value only when the flag is nonzero; the
            // condition is evaluated before the branch, which keeps the two reads in write order.
            var newAccompany: Boolean? = if (source.readInt() != 0) source.readInt() != 0 else null
            var isSuperAdmin: Boolean? = if (source.readInt() != 0) source.readInt() != 0 else null
            // The inner readInt is the size, and (1..size) maps to that many readSerializable
            // calls. For example, a two-element list written as 1, 2 and two objects is read as
            // flag 1, size 2, then the range 1..2 yields two elements. For size 0 the range 1..0
            // is empty, so an empty list comes back as an empty list, not null.
            var labelList: List<UserLabel>? =
                if (0 != source.readInt()) (1..source.readInt()).map { source.readSerializable() as UserLabel } else null
            var isFollow = source.readInt() != 0

            var username = source.readString()
            var avatar = source.readString()
            var level = source.readInt()
            var nameColor = source.readString()
            var avatarFrame = source.readString()
            var enterSpecialUrl = source.readString()
            var chatBubbles = source.readString()
            var nobleBarrageBg = source.readString()
            var nobleHiding = source.readInt() != 0
            var nobleCenterScheme = source.readString()
            var fansClubInfo: FansClubInfo? =
                if (source.readInt() != 0) FansClubInfo.CREATOR.createFromParcel(source) else null

            var anchorLevel = source.readInt()
            var weekTotalReward = source.readLong()
            var notice = source.readString()
            var liveNotice = source.readString()
            var redpacketInfo: RedPacketBaseInfoBean? =
                if (source.readInt() != 0) RedPacketBaseInfoBean.CREATOR.createFromParcel(source) else null
            var timeBox = source.readInt() != 0
            // Passes RoomInfo's class loader so the GuessInfo class named in the parcel can be
            // resolved.
            var guessInfo = source.readParcelable<GuessInfo>(RoomInfo::class.java.classLoader)
            var giftRule: GiftRule? = if (source.readInt() != 0) GiftRule.CREATOR.createFromParcel(source) else null

            var shareTitle = source.readString()
            var shareDesc = source.readString()
            var shareUrl = source.readString()
            var shareImage = source.readString()
            var shareScheme = source.readString()
            var ext: CacheInfo? = if (source.readInt() != 0) CacheInfo.CREATOR.createFromParcel(source) else null
            var currentTimestamp = source.readLong()

            // 相机直播
            var cameraLive = source.readInt() != 0
            var background = source.readString()
            var faceLinkEnterInfo: LiveInfo.FaceAVLink? =
                if (source.readInt() != 0) LiveInfo.FaceAVLink.CREATOR.createFromParcel(source) else null
            var landscape = source.readInt() != 0

            var status = source.readInt()
            // Same layout as labelList: flag, size, then one readSerializable per element, each
            // cast to PullStreamInfo.
            var pullStreamInfoList = if (0 != source.readInt()) (1..source.readInt()).map {
                source.readSerializable() as PullStreamInfo
            } else null
            var playbackInfo = source.readParcelable<PlaybackInfo>(RoomInfo::class.java.classLoader)

            val anchorName = source.readString()
            val anchorAvatar = source.readString()
            val anchorShowNo = source.readString()
            val anchorLevelIcon = source.readString()
            val anchorLevelTitle = source.readString()
            val firstCategoryName = source.readString()
            val anchorUid = source.readString()
            val liveType = source.readInt()
            // Arguments are positional and must follow the constructor's parameter order. Many
            // neighbouring parameters share a type, so a swap such as username and avatar still
            // compiles but puts each value in the other property.
            val roomInfo = RoomInfo(
                liveId, liveRoomId, chatroomId, roomType, firstCategoryId, guestName, isAdmin,
                newAccompany, isSuperAdmin, labelList, isFollow, username, avatar, level,
                nameColor, avatarFrame, enterSpecialUrl, chatBubbles, nobleBarrageBg, nobleHiding,
                nobleCenterScheme, fansClubInfo, anchorLevel, weekTotalReward, notice, liveNotice,
                redpacketInfo, timeBox, guessInfo, giftRule, shareTitle, shareDesc, shareUrl, shareImage, shareScheme,
                ext, currentTimestamp, cameraLive, background, faceLinkEnterInfo, landscape,
                status, pullStreamInfoList, playbackInfo, anchorName, anchorAvatar, anchorShowNo, anchorLevelIcon,
                anchorLevelTitle, firstCategoryName, anchorUid, liveType
            )
            // Closes the AppMethodBeat pair opened with the same argument before the reads; the
            // early return above skips both calls.
            AppMethodBeat.o(25472);
            return roomInfo
        }

        /**
         * Required by Parcelable.Creator for unmarshalling arrays; returns an array of size nulls
         * for the caller to fill in.
         */
        override fun newArray(size: Int): Array<RoomInfo?> {
            return arrayOfNulls(size)
        }
    }
}
