/*
 * Holds, in one process-wide object, the state of the live room now on screen: its ids, anchor
 * profile, share data, the user's admin and fan flags, and the pull-stream list and protocol used
 * for playback. Callers fill it in stages: init or refresh when a room is entered, then
 * setRoomInfo, setLiveInfo, setRoomLiveInfo or setLiveHeadInfo as server data arrives.
 * dispatchMessage handles incoming room messages by updating fields in place or by handing them to
 * the registered observers and EventBus. Every path that replaces the stream list picks a new
 * default stream and protocol, guided by the saved definitionId, and some paths also move playback
 * between the v1 and v2 player pools by category and remote config. unInit2 clears most room state
 * on exit, while fields such as definitionId, isUseV2Player and the observers carry over to the
 * next room.
 */
package com.ixrovio.live.liveroom.common

import android.content.Context
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.Gson
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.data.bean.PlaybackInfo
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.stringOrDefault
import com.ixrovio.baselive.im.msg.CRoomCurUserKickedOutMessage
import com.ixrovio.baselive.im.msg.CRoomKickOutMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomMuteMessage
import com.ixrovio.baselive.im.msg.CRoomRedPacketMessage
import com.ixrovio.baselive.im.msg.CRoomSetAdminMessage
import com.ixrovio.baselive.im.msg.CRoomSwitchMessage
import com.ixrovio.baselive.im.msg.CRoomUpdateAnchorMessage
import com.ixrovio.baselive.im.msg.CRoomUpdateUserMessage
import com.ixrovio.baselive.im.msg.CloseByAnchorMessage
import com.ixrovio.baselive.im.msg.CloseByServerMessage
import com.ixrovio.baselive.im.msg.FlappybokeUserHelpMessage
import com.ixrovio.baselive.im.msg.GameApplyCancelMessage
import com.ixrovio.baselive.im.msg.GameApplyMessage
import com.ixrovio.baselive.im.msg.GameEndMessage
import com.ixrovio.baselive.im.msg.GameStartMessage
import com.ixrovio.baselive.im.msg.GuessInfo
import com.ixrovio.baselive.im.msg.RTPHangupMessage
import com.ixrovio.baselive.im.msg.RTPJoinSuccessMessage
import com.ixrovio.baselive.im.msg.RTPRequestAnchorMessage
import com.ixrovio.baselive.im.msg.RTPRequestCancelUserMessage
import com.ixrovio.baselive.im.msg.RTPRequestIgnoreAnchorMessage
import com.ixrovio.baselive.im.msg.RTPRequestIgnoreUserMessage
import com.ixrovio.baselive.im.msg.RTPRequestUserMessage
import com.ixrovio.baselive.im.msg.RTPWarningMessage
import com.ixrovio.baselive.im.msg.RiskGameApplyCancelMessage
import com.ixrovio.baselive.im.msg.RiskGameApplyMessage
import com.ixrovio.baselive.im.msg.RiskGameDiceMessage
import com.ixrovio.baselive.im.msg.RiskGameEndMessage
import com.ixrovio.baselive.im.msg.RiskGameStartMessage
import com.ixrovio.baselive.im.msg.ShufflingRoomNextAnchorComingMessage
import com.ixrovio.baselive.im.msg.StrawberryApplyCancelMessage
import com.ixrovio.baselive.im.msg.StrawberryApplyMessage
import com.ixrovio.baselive.im.msg.StrawberryEndMessage
import com.ixrovio.baselive.im.msg.StrawberryPrepareMessage
import com.ixrovio.baselive.im.msg.StrawberryStartMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.baselive.user.model.UserLabel
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.liveroom.LiveRoomActivity
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.FansClubInfo
import com.ixrovio.live.liveroom.common.data.bean.LiveHeadInfo
import com.ixrovio.live.liveroom.common.data.bean.LiveHotWord
import com.ixrovio.live.liveroom.common.data.bean.LiveInfo
import com.ixrovio.live.liveroom.common.data.bean.PullStreamInfo
import com.ixrovio.live.liveroom.common.data.bean.PullStreamProtocol
import com.ixrovio.live.liveroom.common.data.bean.RoomInfo
import com.ixrovio.live.liveroom.common.data.bean.RoundLiveInfo
import com.ixrovio.live.liveroom.common.data.bean.RoundMicInfo
import com.ixrovio.live.liveroom.common.entity.AVLink
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.ixrovio.live.liveroom.common.event.LiveCloseEvent
import com.ixrovio.live.liveroom.common.event.LiveSwitchEvent
import com.ixrovio.live.liveroom.common.event.LiveTurnEvent
import com.ixrovio.live.liveroom.pendantcontainer.redpacket.XYZRedPacketComponent
import com.velvatra.configservice.ConfigService
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.superplayer.AbsYPPSuperPlayPool
import com.velvatra.superplayer.YPPLivePlayerPool
import com.velvatra.superplayer.YPPSuperPlayer
import com.velvatra.superplayer.YPPV2LivePlayerPool
import com.velvatra.util.log.LogUtil
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * The constructor is private, so the lazy value in the companion is the only place an instance is
 * built.
 */
class LiveRepository private constructor() {

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so the first access from any thread creates the
         * single instance and later accesses reuse it.
         */
        private val instanceLazy: Lazy<LiveRepository> = lazy {
            AppMethodBeat.i(18802);
            val liveRepository = LiveRepository();
            AppMethodBeat.o(18802);
            return@lazy liveRepository
        }

        /**
         * getInstance and every accessor below read the same lazy value, so they all return one
         * identical object.
         */
        fun getInstance(): LiveRepository = instanceLazy.value

        /** The same instance under the names its callers use. */
        @get:JvmName("sharedInstanceValue")
        val sharedInstance: LiveRepository
            get() = instanceLazy.value

        /**
         * This function exists next to the sharedInstance property; the JvmName on that property
         * keeps the two from clashing for Java callers.
         */
        fun getSharedInstance(): LiveRepository = instanceLazy.value

        val current: LiveRepository
            get() = instanceLazy.value

        fun sharedInstance(): LiveRepository = instanceLazy.value

        /**
         * Without the JvmName, this property's getter would also be called getInstance and would
         * clash with the function above.
         */
        @get:JvmName("instance")
        val instance: LiveRepository
            get() = instanceLazy.value

        /**
         * Reads the protocol chosen by the last stream update on the singleton, and gives an empty
         * string before any protocol is chosen or after unInit2 clears it.
         */
        val pullUrl: String
            get() {
                AppMethodBeat.i(19004);
                val pullUrl = getInstance().pullProtocol?.pullUrl ?: "";
                AppMethodBeat.o(19004);
                return pullUrl
            }
    }

    var isEverRewarded: Boolean = false
    /**
     * Nullable because setRoomInfo copies the server's newAccompany as it is; isAccompany treats
     * null as false.
     */
    var accompany: Boolean? = false
    var fansClubInfo: FansClubInfo? = null
        private set
    var userLabels: List<UserLabel>? = null
        private set
    var guessInfo: GuessInfo? = null
        private set
    var isTimeBox: Boolean = false
        private set
    var source: Int = 0
        private set
    var isForcedLandscape: Boolean = false
    var liveNotice: String = ""
        private set
    /**
     * Written by setRoomInfo through XYZRedPacketComponent.toRedPacketInfo, and cleared by
     * unInit2.
     */
    var redPacketInfo: CRoomRedPacketMessage.RedPacketInfo? = null

    var tagCount: Int = 0
        private set
    var lastPullTime: Long = 0
        private set
    var lastStamp: Long = 0
        private set
    /**
     * Server time as given by setRoomInfo; computeDelay subtracts it from localTimestamp to get
     * the clock offset, so both must be in milliseconds like System.currentTimeMillis.
     */
    var currentTimestamp: Long = 0
    var localTimestamp: Long = 0
    private var linkContent: LinkContentData? = null
    /**
     * Starts from the value stored in LivePreference, so the last definition the user picked
     * survives restarts; updatePullProtocol writes both, findDefaultPullStreamInfo prefers
     * protocols with this id, and unInit2 leaves it alone.
     */
    var definitionId: String = LivePreference.getInstance().lastModifiedDefinitionId

    var isPlaybackPaused: Boolean = false
    var playbackInfo: PlaybackInfo? = null
        private set
    /**
     * Records which player pool is active, and switchPlayerVersion flips it only after it has
     * released a player from the pool being left. unInit2 does not reset it, so it keeps matching
     * the pool across rooms.
     */
    var isUseV2Player: Boolean = false
    var definitionKey: String = ""

    /**
     * 是否禁止横屏
     */
    var isLandscapeDisabled: Boolean = false

    /**
     * A single listener slot; both notify methods do nothing while it is null.
     */
    var shareObserver: ShareObserver? = null

    fun notifySharedResult(success: Boolean, platform: Int) {
        AppMethodBeat.i(19067);
        shareObserver?.onSharedResult(success, platform);
        AppMethodBeat.o(19067);
    }

    /**
     * A caller that names no source passes "1" through to the observer.
     */
    fun notifyShareToBx(source: String = "1") {
        AppMethodBeat.i(19068);
        shareObserver?.shareToBx(source);
        AppMethodBeat.o(19068);
    }

    var isReserved: Boolean = false
        private set


    /**
     * @return 直播间是否已开始
     */
    var isLiveStarted: Boolean = false
        set(value) {
            field = value
        }

    /**
     * 直播类型 参考[LiveType]
     */
    var liveType: Int = 0
        private set

    /**
     * 直播间id
     */
    var liveId: String = ""
        private set


    /**
     * 直播间编号
     */
    var liveRoomId: String = ""
        private set

    /**
     * The keyword the room was entered with (init's liveTitle), which the swipe list sends along.
     */
    var roomCategory = ""
        private set

    /**
     * 主播id
     */
    var anchorUid: String = ""
        private set


    /**
     * 聊天室id
     */
    var chatroomId: String = ""
        private set

    var anchorAvatar: String = ""
        private set

    var anchorName: String = ""
        private set

    var anchorLevel: Int = 0

    var anchorShowNo: String = ""
        private set

    private var guestCover: String = ""

    private var extraInfo: String = ""

    /**
     * 拉流协议
     */
    var pullProtocol: PullStreamProtocol? = null

    var pullStreamInfo // 当前拉流设置，即pullStreamInfoList中默认的实例
            : PullStreamInfo? = null

    /**
     * Replaced as a whole by setLiveInfo, setRoomLiveInfo, updateLiveInfo2,
     * updatePullStreamInfoList and updateFromRoundLiveInfo, each of which then re-picks
     * pullStreamInfo and pullProtocol so the three stay in step. updatePullStreamInfo and
     * updatePullProtocol each change only one of them.
     */
    var pullStreamInfoList: List<PullStreamInfo>? = null
        private set

    /**
     * Each assignment to liveType in this class is followed by refreshing this cache, so
     * liveTypeEnum agrees with liveType; unInit2 sets it to null, so the getter then derives the
     * enum from liveType 0.
     */
    private var liveTypeCache: LiveType? = null

    /**
     * Uses the cache when it is set, and otherwise maps the raw liveType on each read.
     */
    val liveTypeEnum: LiveType
        get() {
            AppMethodBeat.i(19073);
            val type = liveTypeCache ?: LiveType.fromValue(liveType)
            AppMethodBeat.o(19073);
            return type
        }

    var isVideoMode: Boolean = false
        private set

    var background: String = ""
        private set

    var rank: Int = 0
        private set

    var sourceId: Int = 0
        private set

    var firstCategoryId: Int = 0
        private set

    var maxCount: Int = 0
        private set

    private var coverUrl: String = ""

    /** The room's cover picture (init's and refresh's roomCode), shown blurred while a room loads. */
    var roomName: String = ""
        private set

    var notice: String = ""
        private set

    var shareAvatar: String = ""
        private set

    var shareImage: String = ""
        private set

    var shareUrl: String = ""
        private set

    var shareTitle: String = ""
        private set

    var shareDesc: String = ""
        private set

    var shareScheme: String = ""
        private set

    /**
     * 本周收到打赏总数
     */
    var weekTotalReward: Long = 0
        private set

    private var isAutoPlay: Boolean = false

    var barrageList: List<String>? = null
        private set

    /**
     * Starts at 20; setRoomInfo falls back to 20 when the room has no gift rule, and unInit2
     * restores 20.
     */
    var giftQueueSize: Int = 20
        private set

    /**
     * Set from the server's code by setRoomInfo and setLiveHeadInfo; isFans reads fan status from
     * a different source when this is ROUND.
     */
    var roomType: RoomType = RoomType.NORMAL
        private set

    /** Whether the gobang board shows in its compact form, with the room's effects just above it. */
    var isCompactGobangLayout: Boolean = false

    var guestName: String = ""
        private set

    var isNewFaceLink: Boolean = false

    var hasFaceLink: Boolean = false
        private set

    @Volatile
    private var pendingInit = false

    private var roomRepeatFilter: List<String>? = null

    /**
     * Runs on entering a room. Null arguments become "" or 0, and roomCode goes into roomName
     * while liveTitle goes into roomCategory. Fields it does not assign keep whatever value they
     * had before, which means the previous room's values unless unInit2 ran. liveRoomId has no
     * default, so every call must pass it, even as null.
     */
    fun init(
            liveId: String? = null,
            roomCode: String? = null,
            anchorUid: String? = null,
            landscape: Boolean = false,
            rank: Int? = null,
            sourceId: Int? = null,
            liveRoomId: String?,
            liveTitle: String? = null,
            shareAvatar: String? = null,
            maxCount: Int? = 0,
            source: Int? = 0,
            tagCount: Int? = 0,
            liveType: Int? = 0
    ) {
        AppMethodBeat.i(19050);
        this.liveId = liveId ?: ""
        this.roomName = roomCode ?: ""
        this.anchorUid = anchorUid ?: ""
        LogUtil.info("[LiveRoom][LiveRepository][AnchorUid] init anchorUid $anchorUid")
        // Writes the private landscape field directly; its default here is false, unlike
        // setLandscape, which turns null into true.
        this.landscape = landscape
        this.rank = rank ?: 0
        this.sourceId = sourceId ?: 0
        this.liveRoomId = liveRoomId ?: ""
        this.roomCategory = liveTitle ?: ""
        this.shareAvatar = shareAvatar ?: ""
        this.maxCount = maxCount ?: 0
        this.source = source ?: 0
        this.tagCount = tagCount ?: 0
        this.liveType = liveType ?: 0
        // Refreshed here so liveTypeEnum reflects the new type at once, before any server info
        // arrives.
        liveTypeCache = LiveType.fromValue(this.liveType)
        LogUtil.info("[LiveRoom][LiveRepository] init(roomType:$roomType, liveRoomId:$liveRoomId, source:$source)")
        AppMethodBeat.o(19050);
    }

    /**
     * Changes only the room name, room id and source. accompany is reset so that the previous
     * room's flag does not last until setRoomInfo or a round update sets it again; all other
     * fields keep their old values.
     */
    fun refresh(roomCode: String? = null, liveRoomId: String?, source: Int? = 0) {
        AppMethodBeat.i(19056);
        this.roomName = roomCode ?: ""
        this.liveRoomId = liveRoomId ?: ""
        this.source = source ?: 0
        accompany = false
        LogUtil.info("[LiveRoom][LiveRepository] refresh(roomType:$roomType, liveRoomId:$liveRoomId, source:$source)")
        AppMethodBeat.o(19056);
    }

    /**
     * A null info changes nothing. The order inside matters: liveTypeCache must be set before
     * liveTypeEnum is read, the stream list before findDefaultPullStreamInfo, and firstCategoryId
     * before switchPlayerVersion, which reads it.
     */
    fun setLiveInfo(info: LiveInfo?) {
        AppMethodBeat.i(19061);
        if (info != null) {
            // Any nonzero status counts as started; only 0 means not started.
            isLiveStarted = info.status != 0
            liveType = info.liveType
            liveTypeCache = LiveType.fromValue(liveType)
            isVideoMode = !liveTypeEnum.isVideo
            pullStreamInfoList = info.pullStreamInfoList
            // Reads the list assigned just above and marks the protocol that matches the saved
            // definitionId as default.
            pullStreamInfo = findDefaultPullStreamInfo()
            firstCategoryId = info.topCategoryId
            // Runs before pullProtocol is picked, so any player release happens before the new
            // protocol is published.
            switchPlayerVersion()
            pullProtocol = pullStreamInfo?.getDefaultPullStreamProtocol()
            landscape = info.landscape
            background = info.background ?: ""
            anchorUid = info.anchorUid ?: ""
            LogUtil.info("[LiveRoom][LiveRepository][AnchorUid] setLiveInfo anchorUid $anchorUid")
            anchorAvatar = info.anchorAvatar ?: ""
            anchorName = info.anchorName ?: ""
            anchorShowNo = info.anchorShowNo ?: ""
            barrageList = info.currentBarrageList
            playbackInfo = info.playbackInfo
            // booleanOrFalse turns a missing enter-info or a null flag into false.
            hasFaceLink = info.faceLinkEnterInfo?.hasFaceLink.booleanOrFalse()
            isNewFaceLink = info.faceLinkEnterInfo?.newFaceLink.booleanOrFalse()
            // There are three outcomes. With no enter-info, any AVLink is removed from Provider.
            // With an old-style face link (hasFaceLink true, newFaceLink false), an AVLink(true,
            // false) is provided, and a layout pass is requested when the first stream has a
            // streamId. In every other case, Provider is left untouched.
            if (info.faceLinkEnterInfo == null) {
                Provider.instance.remove(AVLink::class.java)
            } else if (info.faceLinkEnterInfo?.hasFaceLink == true && !isNewFaceLink) {
                // Reads the first entry of the list that was just assigned, not the previous
                // room's list.
                val streamId = pullStreamInfoList?.get(0)?.streamId
                Provider.instance.provide(AVLink(true, false))
                if (streamId != null) {
                    EventBus.getDefault().post(LiveEvent.RequestLayoutEvent)
                }
            }
            LogUtil.info("[LiveRoom][LiveRepository] setLiveInfo(liveRoomId:$liveRoomId, source:$source)")
        }
        AppMethodBeat.o(19061);
    }

    /**
     * 根据当前分类在 v1 与 v2 播放器之间切换
     */
    private fun switchPlayerVersion() {
        // Decides which player pool should be in use. It compares the singleton's firstCategoryId
        // with the config value entertaining_live_category_id (default 4) and also checks the flag
        // v2txplayer_switch_on (default false). For example, with category 4, the flag on and v1
        // active, the v1 player is released and isUseV2Player becomes true. If either condition
        // later fails while v2 is active, it goes back to v1.
        AppMethodBeat.i(19062);
        LogUtil.debug("LivePlaySingleton", " current FirstCategoryId:${getInstance().firstCategoryId}  useV2Player:$isUseV2Player")
        if (!isUseV2Player) {
            if (getInstance().firstCategoryId == ConfigService.getInstance().getInt("entertaining_live_category_id", 4)
                    && ConfigService.getInstance().getBoolean("v2txplayer_switch_on", false)) {
                LogUtil.debugMessage("LivePlaySingleton  change v1Player to v2Player")
                // Takes a player from the pool being left, then stops, pauses, stops with true,
                // releases, removes its view from its parent and recycles it. Each step is
                // null-safe, so an empty pool only flips the flag.
                val player: YPPSuperPlayer? = YPPLivePlayerPool.INSTANCE.obtainPlayer()
                player?.stop(false)
                player?.pause()
                player?.stop(true)
                player?.release()
                CommonUtils.removeFromParent(player?.getPlayerView())
                AbsYPPSuperPlayPool.recycle(player)
                isUseV2Player = true
            }
        } else if (getInstance().firstCategoryId != ConfigService.getInstance().getInt("entertaining_live_category_id", 4)
                || !ConfigService.getInstance().getBoolean("v2txplayer_switch_on", false)) {
            LogUtil.debugMessage("LivePlaySingleton  change v2Player to v1Player")
            val player: YPPSuperPlayer? = YPPV2LivePlayerPool.INSTANCE.obtainPlayer()
            player?.stop(false)
            player?.pause()
            player?.stop(true)
            player?.release()
            CommonUtils.removeFromParent(player?.getPlayerView())
            AbsYPPSuperPlayPool.recycle(player)
            isUseV2Player = false
        }
        AppMethodBeat.o(19062);
    }

    /**
     * Copies identity, share, admin and gift data. It sets firstCategoryId but neither touches
     * streams nor calls switchPlayerVersion; setRoomLiveInfo handles the stream side of the same
     * RoomInfo.
     */
    fun setRoomInfo(info: RoomInfo?) {
        AppMethodBeat.i(19064);
        if (info != null) {
            liveType = info.liveType
            liveTypeCache = LiveType.fromValue(liveType)
            liveId = info.liveId
            liveRoomId = info.liveRoomId
            chatroomId = info.chatroomId ?: ""
            roomType = RoomType.fromValue(info.roomType)
            currentTimestamp = info.currentTimestamp
            isAdmin = info.isAdmin
            superAdmin = info.isSuperAdmin
            shareTitle = info.shareTitle ?: ""
            shareDesc = info.shareDesc ?: ""
            shareUrl = info.shareUrl ?: ""
            shareImage = info.shareImage ?: ""
            shareScheme = info.shareScheme ?: ""
            anchorLevel = info.anchorLevel
            weekTotalReward = info.weekTotalReward
            notice = info.notice ?: ""
            guestName = info.guestName ?: ""
            isFollowing = info.isFollow
            // With no gift rule, the queue size falls back to 20 and isEverRewarded to false.
            giftQueueSize = info.giftRule?.queueSize ?: 20
            isEverRewarded = info.giftRule?.isEverRewarded ?: false
            redPacketInfo = XYZRedPacketComponent.toRedPacketInfo(info.redpacketInfo)
            fansClubInfo = info.fansClubInfo
            userLabels = info.labelList
            firstCategoryId = info.firstCategoryId
            // Can store null; isAccompany reads null as false.
            accompany = info.newAccompany
            guessInfo = info.guessInfo
            isTimeBox = info.timeBox
            liveNotice = info.liveNotice ?: ""
            isVideoMode = !liveTypeEnum.isVideo
            anchorUid = info.anchorUid ?: ""
            LogUtil.info("[LiveRoom][LiveRepository][AnchorUid] setRoomInfo anchorUid $anchorUid")
            anchorAvatar = info.anchorAvatar ?: ""
            anchorName = info.anchorName ?: ""
            anchorShowNo = info.anchorShowNo ?: ""
            LogUtil.info("[LiveRoom][LiveRepository] setRoomInfo(liveRoomId:$liveRoomId, roomType:$roomType)")
        }
        AppMethodBeat.o(19064);
    }

    /**
     * 用房间信息更新拉流与播放相关状态
     */
    fun setRoomLiveInfo(info: RoomInfo?) {
        // The stream and playback half of RoomInfo. Unlike setLiveInfo, it leaves liveType and
        // firstCategoryId alone and does not call switchPlayerVersion, so the stream is picked
        // under the player version already active. Its log line reuses the setLiveInfo label.
        AppMethodBeat.i(19075);
        if (info != null) {
            background = info.background ?: ""
            landscape = info.landscape
            playbackInfo = info.playbackInfo
            // Any nonzero status counts as started.
            isLiveStarted = info.status != 0
            pullStreamInfoList = info.pullStreamInfoList
            pullStreamInfo = findDefaultPullStreamInfo()
            pullProtocol = pullStreamInfo?.getDefaultPullStreamProtocol()
            hasFaceLink = info.faceLinkEnterInfo?.hasFaceLink.booleanOrFalse()
            isNewFaceLink = info.faceLinkEnterInfo?.newFaceLink.booleanOrFalse()
            // Follows the same three-way AVLink rule as setLiveInfo, and reads the list assigned a
            // few lines above.
            if (info.faceLinkEnterInfo == null) {
                Provider.instance.remove(AVLink::class.java)
            } else if (info.faceLinkEnterInfo?.hasFaceLink == true && !isNewFaceLink) {
                val streamId = pullStreamInfoList?.get(0)?.streamId
                Provider.instance.provide(AVLink(true, false))
                if (streamId != null) {
                    EventBus.getDefault().post(LiveEvent.RequestLayoutEvent)
                }
            }
            LogUtil.info("[LiveRoom][LiveRepository] setLiveInfo(liveRoomId:$liveRoomId, source:$source)")
        }
        AppMethodBeat.o(19075);
    }

    fun setLiveHeadInfo(info: LiveHeadInfo?) {
        AppMethodBeat.i(19177);
        // Replaces the room id, anchor identity and follow state, with an empty string as the
        // fallback for missing strings. liveId, streams and liveType are left alone.
        if (info != null) {
            roomType = RoomType.fromValue(info.roomType)
            liveRoomId = info.liveRoomId.stringOrDefault("")
            anchorAvatar = info.anchorAvatar.stringOrDefault("")
            anchorShowNo = info.anchorShowNo.stringOrDefault("")
            anchorName = info.anchorUsername.stringOrDefault("")
            isFollowing = info.isFollowAnchor
            anchorUid = info.anchorUid.stringOrDefault("")
        }
        AppMethodBeat.o(19177);
    }

    /**
     * TextUtils.equals is null-safe, but null and "" are not equal, so isCurrentRoom(null) is
     * false even after unInit2 has emptied liveRoomId.
     */
    fun isCurrentRoom(liveRoomId: String?) = TextUtils.equals(liveRoomId, this.liveRoomId)

    /**
     * The empty check means an empty anchorUid, before init or after unInit2, never matches an
     * empty or null uid.
     */
    fun isAnchorUid(uid: String?) = if (TextUtils.isEmpty(uid)) {
        false
    } else {
        TextUtils.equals(uid, this.anchorUid)
    }

    /**
     *  当前用户是否是超管
     */
    fun isSuperAdmin(): Boolean = superAdmin ?: false

    /**
     * 是否伴侣厅
     */
    fun isAccompany(): Boolean = accompany ?: false

    /**
     * 当前用户是否是房管
     */
    var isAdmin = false

    /**
     * 是否已关注当前主播
     */
    var isFollowing = false

    /**
     *  当前用户是否主播
     */
    fun isCurrentUserAnchor(): Boolean {
        // Compares the logged-in user's uid3 with anchorUid, so the result is false until some
        // path has set anchorUid.
        AppMethodBeat.i(19070);
        val isCurrentUserAnchor = isAnchorUid(LiveUserManager.getInstance().uid3);
        AppMethodBeat.o(19070);
        return isCurrentUserAnchor
    }

    /**
     * Stays null until setRoomInfo runs, and unInit2 sets it back to null; isSuperAdmin reads null
     * as false.
     */
    private var superAdmin: Boolean? = null

    fun isLandscape(): Boolean = landscape

    /**
     * A null argument turns landscape on.
     */
    fun setLandscape(landscape: Boolean?) {
        AppMethodBeat.i(19112);
        this.landscape = landscape ?: true;
        AppMethodBeat.o(19112);
    }

    /**
     * 直播间是否是横屏
     */
    private var landscape: Boolean = false

    /**
     * Changes only the type and its cache; isVideoMode is not recomputed here, unlike
     * updateRoundLiveType2.
     */
    fun updateLiveType(liveType: Int?) {
        AppMethodBeat.i(19115);
        this.liveType = liveType ?: 0
        liveTypeCache = LiveType.fromValue(this.liveType)
        AppMethodBeat.o(19115);
    }

    fun updateBackground(background: String?) {
        this.background = background ?: ""
    }

    fun updateAnchorAvatar(avatar: String?) {
        anchorAvatar = avatar ?: ""
    }

    /**
     * Each observer is a single slot, so assigning one replaces the last; dispatchMessage drops
     * its messages while the slot is null.
     */
    var muteObserver: MuteObserver? = null

    var rtpObserver: RTPObserver? = null

    var strawberryObserver: StrawberryObserver? = null

    var riskGameObserver: RiskGameObserver? = null

    var gameObserver: GameObserver? = null

    private var flappybokeObserver: FlappybokeObserver? = null

    /**
     * The when takes the first branch whose type matches, in the order written, so a message that
     * is also a subtype of a later type goes to the earlier branch. Types not listed are ignored.
     */
    fun dispatchMessage(message: CRoomMessage) {
        AppMethodBeat.i(19162);
        when (message) {
            is CRoomKickOutMessage -> {
                handleKickOut(message)
            }
            is CRoomCurUserKickedOutMessage -> {
                handleCurUserKickedOut(message)
            }
            is CRoomMuteMessage -> {
                // Mute messages with any other MSG_ID are dropped.
                if (message.MSG_ID == 11301) {
                    muteObserver?.onMute(message)
                }
            }
            is CRoomSetAdminMessage -> {
                handleSetAdmin(message)
            }
            is CRoomUpdateUserMessage, is CRoomUpdateAnchorMessage -> {
                // Anchor and user updates share one handler, which tells the two apart by type.
                handleUpdateUser(message as CRoomUpdateUserMessage)
            }
            is CRoomSwitchMessage -> {
                handleSwitch(message)
            }
            is RTPRequestUserMessage -> {
                rtpObserver?.onUserRequest(message)
            }
            is RTPRequestCancelUserMessage -> {
                rtpObserver?.onUserCancel(message)
            }
            is RTPJoinSuccessMessage -> {
                rtpObserver?.onJoinSuccess(message)
            }
            is RTPRequestIgnoreAnchorMessage -> {
                rtpObserver?.onAnchorIgnore(message)
            }
            is RTPRequestAnchorMessage -> {
                rtpObserver?.onAnchorRequest(message)
            }
            is RTPRequestIgnoreUserMessage -> {
                rtpObserver?.onUserIgnore(message)
            }
            is RTPHangupMessage -> {
                rtpObserver?.onHangup(message)
            }
            is RTPWarningMessage -> {
                rtpObserver?.onWarning(message)
            }
            is StrawberryPrepareMessage -> {
                strawberryObserver?.onGamePrepare(message)
            }
            is StrawberryStartMessage -> {
                strawberryObserver?.onGameStart(message)
            }
            is StrawberryApplyMessage -> {
                strawberryObserver?.onApply(message)
            }
            is StrawberryApplyCancelMessage -> {
                strawberryObserver?.onApplyCancel(message)
            }
            is StrawberryEndMessage -> {
                strawberryObserver?.onGameEnd(message)
            }
            is RiskGameApplyCancelMessage -> {
                riskGameObserver?.onApplyCancel(message)
            }
            is RiskGameDiceMessage -> {
                riskGameObserver?.onGameDice(message)
            }
            is RiskGameStartMessage -> {
                riskGameObserver?.onGameStart(message)
            }
            is RiskGameApplyMessage -> {
                riskGameObserver?.onApply(message)
            }
            is RiskGameEndMessage -> {
                riskGameObserver?.onGameEnd(message)
            }
            is GameApplyMessage -> {
                gameObserver?.onGameApply(message)
            }
            is GameApplyCancelMessage -> {
                gameObserver?.onGameApplyCancel(message)
            }
            is GameStartMessage -> {
                gameObserver?.onGameStart(message)
            }
            is GameEndMessage -> {
                gameObserver?.onGameEnd(message)
            }
            is FlappybokeUserHelpMessage -> {
                flappybokeObserver?.onUserHelp(message);
            }
            is CloseByAnchorMessage, is CloseByServerMessage -> {
                // Anchor closes and server closes share one handler, which picks the close code by
                // type.
                handleCloseByAnchor(message as CloseByAnchorMessage)
            }
            is ShufflingRoomNextAnchorComingMessage -> {
                // Only the event is posted here; no field of this repository changes.
                postLiveTurnEvent()
            }
        }
        AppMethodBeat.o(19162);
    }

    private fun handleCurUserKickedOut(imMessage: CRoomCurUserKickedOutMessage) {
        AppMethodBeat.i(19163);
        // Acts only when the message names the room being shown. It posts close code 2 first, then
        // opens the dialog route with text that includes the anchor name.
        if (imMessage.liveRoomId != null && imMessage.liveRoomId.equals(getInstance().liveRoomId)) {
            EventBus.getDefault().post(LiveCloseEvent(2));
            ARouter.getInstance().build("/live/pages/dialog")
                    .withString("type", "outroom")
                    .withString("content", "抱歉，你已被踢出${anchorName}的直播间")
                    .navigation();
        }
        AppMethodBeat.o(19163);
    }

    private fun handleKickOut(imMessage: CRoomKickOutMessage) {
        AppMethodBeat.i(19164);
        // Ignores what the message contains. Only while a GameStatus is provided and gaming does
        // it fire switchLiveType for the current room, subscribing with no handlers, so the result
        // and any error are not handled here.
        val gameStatus = Provider.instance.acquire(GameStatus::class.java)
        if (gameStatus?.isGaming == true) {
            LiveApi.switchLiveType(liveRoomId).subscribe()
        }
        AppMethodBeat.o(19164);
    }

    private fun handleUpdateUser(imMessage: CRoomUpdateUserMessage) {
        AppMethodBeat.i(19166);
        // The anchor subtype is checked first; otherwise only an update about the logged-in user
        // changes anything, by merging level and nameColor into the user's extras.
        if (imMessage is CRoomUpdateAnchorMessage) {
            anchorLevel = imMessage.anchorLevel
        } else if (LiveUserManager.getInstance().isCurrentUser(imMessage.uid)) {
            val extDataJson = JSONObject().apply {
                put("level", imMessage.level)
                put("nameColor", imMessage.nameColor)
            }
            LiveUserManager.getInstance().updateExtras(extDataJson)
        }
        AppMethodBeat.o(19166);
    }

    private fun handleSetAdmin(imMessage: CRoomSetAdminMessage) {
        AppMethodBeat.i(19168);
        // Admin changes for other users are ignored; only the logged-in user's flag follows the
        // message.
        if (LiveUserManager.getInstance().isCurrentUser(imMessage.uid)) {
            isAdmin = imMessage.isAdmin
        }
        AppMethodBeat.o(19168);
    }

    private fun handleCloseByAnchor(imMessage: CloseByAnchorMessage) {
        AppMethodBeat.i(19170);
        // CloseByServerMessage is checked first, so a server close posts code 4 and an anchor
        // close posts code 3, both carrying the message's reason.
        if (imMessage is CloseByServerMessage) {
            EventBus.getDefault().post(LiveCloseEvent(4, imMessage.reason));
        } else {
            EventBus.getDefault().post(LiveCloseEvent(3, imMessage.reason));
        }
        AppMethodBeat.o(19170);
    }

    private fun handleSwitch(imMessage: CRoomSwitchMessage) {
        AppMethodBeat.i(19172);
        // Switch messages for another room, or with no room id, are dropped. The early return
        // calls AppMethodBeat.o first, so each i still has its matching o.
        if (imMessage.liveRoomId == null || !TextUtils.equals(imMessage.liveRoomId, liveRoomId)) {
            AppMethodBeat.o(19172);
            return
        }

        val pullStreamList = imMessage.pullStreamInfoList
        if (pullStreamList != null) {
            // The stream list arrives as a JSON value; its text is parsed by Gson into
            // PullStreamInfo objects. An absent or empty list leaves every field untouched.
            val pullStreams: MutableList<PullStreamInfo> = Gson().fromJson(pullStreamList.toString(), Array<PullStreamInfo>::class.java).toMutableList()
            if (pullStreams.isNotEmpty()) {
                updateLiveInfo2(
                        roomId = imMessage.liveRoomId ?: "",
                        liveId = imMessage.liveId ?: "",
                        landscape = imMessage.landscape,
                        liveType = imMessage.liveType,
                        background = imMessage.background ?: "",
                        pullStreamInfoList = pullStreams,
                        categoryId = imMessage.firstCategoryId,
                        playbackInfo = imMessage.playbackInfo
                )
            }
        }
        AppMethodBeat.o(19172);
    }

    private fun postLiveTurnEvent() {
        AppMethodBeat.i(19175);
        EventBus.getDefault().post(LiveTurnEvent())
        AppMethodBeat.o(19175);
    }

    /**
     * Applies a switch that happened inside the room. pullStreamInfoList must not be empty,
     * because its first entry is read directly; handleSwitch checks this before calling.
     */
    fun updateLiveInfo2(roomId: String, liveId: String, landscape: Int, liveType: Int, background: String, pullStreamInfoList: List<PullStreamInfo>, categoryId: Int, playbackInfo: PlaybackInfo?) {
        AppMethodBeat.i(19077);
        this.liveRoomId = roomId
        this.isLiveStarted = true
        this.liveId = liveId
        this.landscape = landscape != 0
        this.liveType = liveType
        this.liveTypeCache = LiveType.fromValue(liveType)
        this.isVideoMode = !liveTypeEnum.isVideo
        this.background = background
        // Worked out before the list is replaced, so it compares the old default stream with the
        // new first entry. For example, old "a" and new "b" gives true, while "a" and "a" gives
        // false, and no LiveSwitchEvent is posted. If there was no old list, the old default is
        // null, so any non-null new streamId counts as switched.
        val isSwitched = findDefaultPullStreamInfo()?.streamId != pullStreamInfoList[0].streamId

        this.pullStreamInfoList = pullStreamInfoList
        this.pullStreamInfo = findDefaultPullStreamInfo()
        this.firstCategoryId = categoryId
        switchPlayerVersion()
        this.pullProtocol = pullStreamInfo?.getDefaultPullStreamProtocol()
        this.playbackInfo = playbackInfo
        // accompany becomes true exactly when the category id equals 77.
        accompany = categoryId == 77
        LogUtil.info("[LiveRoom][LiveRepository] updateLiveInfo(liveRoomId:$liveRoomId, liveId:$liveId, categoryId:$categoryId)")
        // In the Yuer app a video live type closes the room with code 2 instead of switching;
        // otherwise a switch event is posted only when the stream actually changed.
        if (CommonUtils.isYuerApp && liveTypeEnum.isVideo) {
            EventBus.getDefault().post(LiveCloseEvent(2))
        } else {
            if (isSwitched) {
                EventBus.getDefault().post(LiveSwitchEvent())
            }
        }
        AppMethodBeat.o(19077);
    }

    /**
     * Returns null when the list is null or empty. This call also changes the default flags on the
     * list's protocol objects in place.
     */
    private fun findDefaultPullStreamInfo(): PullStreamInfo? {
        AppMethodBeat.i(19081);
        var defaultPullStreamInfo: PullStreamInfo? = null
        val currentDef = definitionId
        if (pullStreamInfoList != null && pullStreamInfoList!!.isNotEmpty()) {
            for (pullStreamInfo in pullStreamInfoList!!) {
                var current: PullStreamProtocol? = null
                var previousDef: PullStreamProtocol? = null
                for (protocol in pullStreamInfo.pullUrls) {
                    // For each stream, it remembers the last protocol that is both default and
                    // HDL, and the last protocol whose definitionId matches the saved one.
                    if (protocol.default && protocol.protocol == "HDL") {
                        previousDef = protocol
                    }
                    if (protocol.definitionId == currentDef) {
                        current = protocol
                    }
                }
                // When a match exists, the default moves from the HDL protocol to the match. For
                // example, with HDL-default "sd" and saved "hd", sd becomes false and hd becomes
                // true. If they are the same protocol, it is cleared and then set again, so it
                // stays default. With no match, the flags are unchanged.
                if (current != null) {
                    previousDef?.default = false
                    current.default = true
                }
            }

            // The chosen stream is the first one whose getDefault is true; for example, in [A, B]
            // with only B default, B is chosen.
            for (pull in pullStreamInfoList!!) {
                if (pull.getDefault()) {
                    defaultPullStreamInfo = pull
                    break
                }
            }
            // When no stream reports itself as default, the first stream is used.
            if (defaultPullStreamInfo == null) {
                defaultPullStreamInfo = pullStreamInfoList!![0]
            }
        }
        AppMethodBeat.o(19081);
        return defaultPullStreamInfo
    }

    /**
     * Unlike updateLiveInfo2, it always posts an event, without checking whether the stream
     * changed. It leaves the category and player version alone.
     */
    fun updatePullStreamInfoList(newPullStreamInfoList: List<PullStreamInfo>) {
        AppMethodBeat.i(19085);
        this.pullStreamInfoList = newPullStreamInfoList
        this.pullStreamInfo = findDefaultPullStreamInfo()
        this.pullProtocol = pullStreamInfo?.getDefaultPullStreamProtocol()
        if (CommonUtils.isYuerApp && liveTypeEnum.isVideo) {
            EventBus.getDefault().post(LiveCloseEvent(2))
        } else {
            EventBus.getDefault().post(LiveSwitchEvent())
        }
        AppMethodBeat.o(19085);
    }

    /**
     * Moves the room to the next round's live. liveRoomId is not changed, and forceUpdate is only
     * logged.
     */
    fun updateFromRoundLiveInfo(roundLiveInfo: RoundLiveInfo, forceUpdate: Boolean) {
        AppMethodBeat.i(19089);
        isLiveStarted = true

        liveId = roundLiveInfo.liveId ?: ""
        landscape = roundLiveInfo.landscape != 0
        liveType = roundLiveInfo.liveType
        liveTypeCache = LiveType.fromValue(liveType)
        isVideoMode = !liveTypeEnum.isVideo

        background = roundLiveInfo.background ?: ""
        firstCategoryId = roundLiveInfo.topCategoryId
        // Runs after topCategoryId is stored, because switchPlayerVersion reads firstCategoryId.
        switchPlayerVersion()

        if (roundLiveInfo.pullStreamInfoList != null) {
            val newPullStreamInfoList = roundLiveInfo.pullStreamInfoList
            this.pullStreamInfoList = newPullStreamInfoList

            // 优先沿用与当前相同供应商的拉流，否则使用默认拉流
            if (newPullStreamInfoList != null) {
                // Keeps the same supplier as the stream playing now when possible. For example,
                // with supplier X playing and a new list [Y, X], the X entry is kept. With no X
                // entry, the round's defaultPullStreamInfo is used, which may be null.
                // findDefaultPullStreamInfo is not used here, so the saved definitionId does not
                // steer this choice.
                this.pullStreamInfo = newPullStreamInfoList.firstOrNull { rsp ->
                    rsp.supplier == this.pullStreamInfo?.supplier
                } ?: roundLiveInfo.defaultPullStreamInfo
            }
            // When the round carries no stream list, the stream fields keep their previous values.
            this.pullProtocol = pullStreamInfo?.getDefaultPullStreamProtocol()
        }
        accompany = firstCategoryId == 77

        LogUtil.info("[LiveRoom][LiveRepository] updateRoundLiveInfo(liveRoomId:$liveRoomId, liveId:$liveId, categoryId:$firstCategoryId, online:$forceUpdate)")
        AppMethodBeat.o(19089);
    }

    /**
     * Changes only the type, video mode, category and accompany; streams and the player version
     * stay as they are.
     */
    fun updateRoundLiveType2(liveType: Int, categoryId: Int) {
        AppMethodBeat.i(19093);
        this.liveType = liveType
        liveTypeCache = LiveType.fromValue(this.liveType)
        isVideoMode = !liveTypeEnum.isVideo

        this.firstCategoryId = categoryId
        accompany = categoryId == 77

        LogUtil.info("[LiveRoom][LiveRepository] updateRoundLiveType(liveRoomId:$liveRoomId, liveType:$liveType, categoryId:$firstCategoryId)")
        AppMethodBeat.o(19093);
    }

    /**
     * Also saves the definition to LivePreference, so later default picks and fresh instances
     * prefer it. pullStreamInfo is not changed.
     */
    fun updatePullProtocol(pull: PullStreamProtocol) {
        AppMethodBeat.i(19097);
        this.pullProtocol = pull
        this.definitionId = pull.definitionId
        LivePreference.getInstance().setLastModifiedDefinitionId(pull.definitionId)
        AppMethodBeat.o(19097);
    }

    /**
     * 获取拉流地址
     */
    fun getPullUrls(): List<PullStreamProtocol>? {
        AppMethodBeat.i(19102);
        val pullUrls = pullStreamInfo?.pullUrls
        AppMethodBeat.o(19102);
        return pullUrls
    }

    /**
     * Changes only the stream; pullProtocol keeps pointing at the protocol picked before.
     */
    fun updatePullStreamInfo(stream: PullStreamInfo) {
        AppMethodBeat.i(19105);
        this.pullStreamInfo = stream
        AppMethodBeat.o(19105);
    }

    /**
     * A room counts as landscape-playable only when it is landscape and landscape has not been
     * disabled.
     */
    fun isLandscapePlayable(): Boolean {
        AppMethodBeat.i(19121);
        val isLandscapePlayable = isLandscape() && !isLandscapeDisabled;
        AppMethodBeat.o(19121);
        return isLandscapePlayable
    }

    /**
     * Both a null and an empty id count as having no room.
     */
    fun hasLiveRoomId() = !liveRoomId.isNullOrEmpty()

    var hotWords: List<LiveHotWord>? = null

    fun isLiveRoomActivity(activity: Context?): Boolean {
        return activity is LiveRoomActivity

    }

    /**
     * Resets the room state on exit. Not everything is reset: rank, sourceId, maxCount, tagCount,
     * playbackInfo, userLabels, hasFaceLink, isNewFaceLink, isForcedLandscape, definitionId,
     * isUseV2Player and all observers keep their values.
     */
    fun unInit2() {
        AppMethodBeat.i(19060);
        roomType = RoomType.NORMAL
        liveId = ""
        liveRoomId = ""
        roomCategory = ""
        anchorUid = ""
        LogUtil.info("[LiveRoom][LiveRepository][AnchorUid]  unInit anchorUid reset")
        chatroomId = ""
        anchorAvatar = ""
        anchorName = ""
        anchorLevel = 0
        anchorShowNo = ""
        this.liveType = 0
        liveTypeCache = null
        background = ""
        guestCover = ""
        extraInfo = ""
        pullProtocol = null
        pullStreamInfo = null
        pullStreamInfoList = null
        roomName = ""
        notice = ""
        shareAvatar = ""
        shareImage = ""
        shareUrl = ""
        shareTitle = ""
        shareDesc = ""
        shareScheme = ""
        weekTotalReward = 0
        landscape = false

        isReserved = false
        isAdmin = false
        superAdmin = null
        isLiveStarted = false
        isAutoPlay = false
        isVideoMode = false
        hotWords = null
        pendingInit = false
        roomRepeatFilter = null
        guestName = ""
        isFollowing = false
        firstCategoryId = 0
        redPacketInfo = null
        barrageList = null
        accompany = false
        giftQueueSize = 20

        fansClubInfo = null
        guessInfo = null
        isEverRewarded = false
        source = 0
        isTimeBox = false
        liveNotice = ""
        linkContent = null
        isPlaybackPaused = false
        isLandscapeDisabled = false
        definitionKey = ""
        LogUtil.info("[LiveRoom][LiveRepository] unInit()")
        AppMethodBeat.o(19060);
    }

    /**
     * 判断当前用户是否是该直播间主播的粉丝
     */
    fun isFans(): Boolean {
        AppMethodBeat.i(19178);
        // ROUND rooms take fan status from the RoundMicInfo in Provider, while other rooms read
        // fansClubInfo. Either source being missing gives false.
        val isFans = when (roomType) {
            RoomType.ROUND -> {
                val roundMicInfo = Provider.instance.acquire(RoundMicInfo::class.java)
                roundMicInfo?.isFans.booleanOrFalse()
            }
            else -> {
                fansClubInfo?.isFans.booleanOrFalse()
            }
        };
        AppMethodBeat.o(19178);
        return isFans
    }

    /**
     * 按服务端与本地时间差校正后，距 [timestamp] 经过的时长，[timestamp] 为 0 时返回 0
     */
    fun computeDelay(timestamp: Long): Long {
        // Returns 0 when timestamp is 0. Otherwise the offset is localTimestamp minus
        // currentTimestamp. For example, with local 101000, server 100000, now 105000 and
        // timestamp 100500, the result is 105000 - 100500 - 1000 = 3500. This class sets
        // currentTimestamp only in setRoomInfo and never assigns localTimestamp.
        AppMethodBeat.i(19179);
        var elapsed = 0L
        if (timestamp != 0L) {
            val offset = localTimestamp - currentTimestamp
            elapsed = System.currentTimeMillis() - timestamp - offset
        }
        AppMethodBeat.o(19179);
        return elapsed
    }

}
