/*
 * Runs the game container of the live room: it hosts a fixed set of game components and forwards
 * game IM callbacks from LiveRepository to the ones that implement GameObserver. It also registers
 * an H5 plugin factory whose delegate answers the barrier PK H5 game with room data, seat mic
 * states and click handling, and turns its signals into LiveEvents. onCreate wires the repository
 * observer, the plugin and the observer list, and onDestroy undoes the observer parts.
 * onRoomRefresh chooses whether to refetch the game list or restore games from room tags.
 */
package com.ixrovio.live.liveroom.gamecontainer

import android.content.Context
import android.os.Vibrator

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.isLiveUser
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.select
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.GameApplyCancelMessage
import com.ixrovio.baselive.im.msg.GameApplyMessage
import com.ixrovio.baselive.im.msg.GameAwardMessage
import com.ixrovio.baselive.im.msg.GameEndMessage
import com.ixrovio.baselive.im.msg.GameStartMessage
import com.ixrovio.baselive.im.msg.LuckyDialBeginMessage
import com.ixrovio.baselive.im.msg.LuckyDialMiddleAwardMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.liveroom.common.GameObserver
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.GameData
import com.ixrovio.live.liveroom.common.entity.BarrierPKMyInfo
import com.ixrovio.live.liveroom.common.entity.SeatInfo
import com.ixrovio.live.liveroom.gamecontainer.adventure.XYZAdventureComponent
import com.ixrovio.live.liveroom.gamecontainer.avlink.XYZAVLinkComponent
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.XYZBarrierPKGameComponent
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.XYZBarrierPKSeatOperationComponent
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierPKDataSource
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierPKSeatGroup
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.plugin.BarrierGameDelegate
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.plugin.BarrierPluginFactory
import com.ixrovio.live.liveroom.gamecontainer.bokepet.XYZBokePetComponent
import com.ixrovio.live.liveroom.gamecontainer.doodle.XYZDoodleComponent
import com.ixrovio.live.liveroom.gamecontainer.flappyboke.XYZFlappyBokeComponent
import com.ixrovio.live.liveroom.gamecontainer.link.LiveLinkGameComponent
import com.ixrovio.live.liveroom.gamecontainer.link.LiveLinkMainComponent
import com.ixrovio.live.liveroom.gamecontainer.link.LiveLinkPlayerComponent
import com.ixrovio.live.liveroom.gamecontainer.link.barrier.LiveLinkBarrierPKGameComponent
import com.ixrovio.live.liveroom.gamecontainer.link.barrier.LiveLinkBarrierPKSeatOperationComponent
import com.ixrovio.live.liveroom.gamecontainer.rtplink.XYZRTPComponent
import com.ixrovio.live.liveroom.gamecontainer.strawberry.XYZStrawberryComponent
import com.ixrovio.live.liveroom.giftcontainer.gift.LiveTraceUtil
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.android.h5container.core.H5PluginManager
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil

/**
 * desc : 游戏容器
 */
class XYZGameContainer : BaseContainer(), GameObserver {
    /**
     * Holds the entries of mComponents that implement GameObserver, collected in onCreate; each
     * game callback is forwarded to them in list order.
     */
    private val observers = ArrayList<GameObserver>()

    override fun components(): List<Class<out BaseComponent>> =
        mutableListOf(
            XYZRTPComponent::class.java,
            XYZDoodleComponent::class.java,
            XYZStrawberryComponent::class.java,
            XYZAdventureComponent::class.java,
            XYZFlappyBokeComponent::class.java,
            XYZBokePetComponent::class.java,
            XYZAVLinkComponent::class.java,
            XYZBarrierPKSeatOperationComponent::class.java,
            XYZBarrierPKGameComponent::class.java,
            LiveLinkMainComponent::class.java,
            LiveLinkGameComponent::class.java,
            LiveLinkPlayerComponent::class.java,
            LiveLinkBarrierPKGameComponent::class.java,
            LiveLinkBarrierPKSeatOperationComponent::class.java
        )

    override fun onCreate() {
        super.onCreate()
        // The repository now delivers game apply, cancel, start and end messages to this
        // container, which relays them through observers.
        LiveRepository.sharedInstance.gameObserver = this
        H5PluginManager.registerFactory(
            BarrierPluginFactory(BarrierGameDelegate(
                pkGameLoadSuccess = {
                    LogUtil.log("[BarrierPKGame][pkGameLoadSuccess]")
                    postEvent(LiveEvent.LiveLinkH5GameLoadSuccess)
                },
                pkGameRoomInfo = {
                    JSONObject().apply {
                        // The object built here is the room info the H5 game reads; each call
                        // builds a new object from the current repository, user and seat state.
                        put("roomId", LiveRepository.sharedInstance.liveRoomId)
                        put("uid", LiveUserManager.getInstance().uid3)
                        put("hostUid", LiveRepository.sharedInstance.anchorUid)
                        put("deviceId", EnvironmentService.getInstance().deviceId)
                        put("isViewer", BarrierPKDataSource.needsAccountPrompt())
                        put("inMic", BarrierPKDataSource.isSeatUnavailable())
                        // The layout box is fixed apart from its height; x, y and w are always 0,
                        // 100 and 375 as floats.
                        put("x", (0).toFloat())
                        put("y", (100).toFloat())
                        put("w", (375).toFloat())
                        // Height follows isSeatUnavailable(): when it returns true, h is 500f,
                        // otherwise 388f.
                        put(
                            "h",
                            select(
                                BarrierPKDataSource.isSeatUnavailable(),
                                500.toFloat(),
                                388.toFloat()
                            )
                        )
                    }
                },
                pkGameMinipage = { isMiniPage ->
                    LogUtil.log("[BarrierPKGame][pkGameMinipage:$isMiniPage]")
                    postEvent(LiveEvent.LiveLinkH5MiniPage(isMiniPage))
                },
                pkGameMinimum = {
                    LogUtil.log("[BarrierPKGame][pkGameMinimum]")
                    postEvent(LiveEvent.BarrierPKGameExpandChange(false))
                },
                pkGameShake = { type, durations ->
                    val vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
                    vibrator?.vibrate(durations)
                },
                pkGameMicStatus = {
                    val array = arrayListOf<JSONObject>()
                    acquire(BarrierPKSeatGroup::class.java)?.let {
                        // Mic entries for the group's own seats are added before those of the
                        // other seats, so the H5 side gets them in that order; if no
                        // BarrierPKSeatGroup is available, the list is empty.
                        it.mySeatList.forEach { data ->
                            array.add(JSONObject().apply {
                                // A null uid is sent as an empty string rather than left out.
                                put("uid", data.user.uid.orEmpty())
                                put("status", convertMicStateToH5(data))
                            })
                        }
                        it.otherSeatList.forEach { data ->
                            array.add(JSONObject().apply {
                                put("uid", data.user.uid.orEmpty())
                                put("status", convertMicStateToH5(data))
                            })
                        }
                    }
                    array
                },
                pkGameAvatarClick = {
                    if (LiveRepository.sharedInstance.isReserved) {
                        // When isReserved is true, an avatar click always opens the anchor
                        // operation dialog, whatever the seat state.
                        postEvent(LiveEvent.ShowAnchorOperationDialog(it))
                    } else {
                        //若玩家已上麦 则click看个人信息需特殊 否则弹互动
                        if (BarrierPKDataSource.isSeatUnavailable()) {
                            // The clicked uid is compared with the seat user in BarrierPKMyInfo; a
                            // missing info object or uid gives an empty string, so the match fails
                            // unless the clicked uid is itself empty.
                            val myInfo = acquire(BarrierPKMyInfo::class.java)
                            if (myInfo?.seatUserInfo?.uid.orEmpty() == it &&
                                myInfo?.isSeatOccupied.booleanOrFalse()
                            ) {
                                // This sheet opens only when the clicked uid is the one in
                                // BarrierPKMyInfo and isSeatOccupied is true; a null
                                // isSeatOccupied counts as false.
                                postEvent(LiveEvent.ShowOperationSheet(it))
                            } else {
                                // Clicks on any other uid post a UserClickEvent, with a flag
                                // saying whether that uid sits in the group's own seats.
                                postEvent(LiveEvent.UserClickEvent(it, micUserIsInMyRoom(it)))
                            }
                        } else {
                            postEvent(LiveEvent.UserClickEvent(it, micUserIsInMyRoom(it)))
                        }
                    }
                },
                pkGameActionEvent = {
                    postEvent(LiveEvent.LiveLinkH5GameActionEvent(it))
                },
                pkGameTalkInfo = {
                    it
                },
                pkGameEndInfo = {
                    postEvent(LiveEvent.LiveLinkH5GameEnd)
                }
            ))
        )
        // Only components in mComponents at this point are collected, so a component must
        // implement GameObserver and be present by now to receive the forwarded game callbacks.
        mComponents.forEach {
            if (it is GameObserver) {
                observers.add(it)
            }
        }
    }

    /**
     * Maps a seat's mic state to the 0/1 status passed to the H5 game.
     */
    private fun convertMicStateToH5(data: SeatInfo): Int {
        // For a uid that passes isLiveUser(), the mic is counted as open (0) only when both the
        // value from BarrierPKMyInfo and the seat's micState are 0; a missing BarrierPKMyInfo or
        // null value counts as 0 through intOrZero. Other seats use their micState as it is.
        val state = if (data.user.uid.isLiveUser()) {
            if (acquire(BarrierPKMyInfo::class.java)?.myMicState.intOrZero() == 0 && data.micState == 0)
                0 else 1
        } else {
            data.micState
        }
        // The status is inverted: a state of 0 becomes 1 and any other value becomes 0. For
        // example, micState 0 on another user's seat gives 1, and micState 2 gives 0.
        return if (state != 0) 0 else 1
    }


    /**
     * Only mySeatList is searched, not otherSeatList; if no BarrierPKSeatGroup is available, the
     * result is false.
     */
    private fun micUserIsInMyRoom(uid: String): Boolean {
        val list = acquire(BarrierPKSeatGroup::class.java)
            ?.mySeatList?.filter { it.user.uid == uid }?.toTypedArray()
        return !list.isNullOrEmpty()
    }


    override fun onRoomRefresh(
        type: RefreshType,
        roomType: RoomType,
        liveType: LiveType
    ) {
        super.onRoomRefresh(type, roomType, liveType)
        // SWITCH and TURN refetch the game list from the API, INIT and RESTORE replay games from
        // the room's tags, and any other refresh type does nothing here.
        when (type) {
            RefreshType.SWITCH, RefreshType.TURN -> getGamesList()
            RefreshType.INIT, RefreshType.RESTORE -> loadGames()
            else -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this, the four onGame callbacks reach no component, and clearing the repository
        // reference stops it from calling back into this destroyed container.
        observers.clear()
        LiveRepository.sharedInstance.gameObserver = null
    }

    /**
     * Each of the four onGame methods passes its message unchanged to every collected observer and
     * does nothing more.
     */
    override fun onGameApply(applyMessage: GameApplyMessage) {
        observers.forEach {
            it.onGameApply(applyMessage)
        }
    }

    override fun onGameApplyCancel(applyCancelMessage: GameApplyCancelMessage) {
        observers.forEach {
            it.onGameApplyCancel(applyCancelMessage)
        }
    }

    override fun onGameStart(startMessage: GameStartMessage) {
        observers.forEach {
            it.onGameStart(startMessage)
        }
    }

    override fun onGameEnd(endMessage: GameEndMessage) {
        observers.forEach {
            it.onGameEnd(endMessage)
        }
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        super.onReceiveMsg(message)
        if (message is GameAwardMessage) {
            runOnUiThread {
                // The award dialog and its gift-tab tracking run on the UI thread and only when a
                // fragment manager exists; without one, the award message is dropped without
                // tracking.
                currentFragmentManager?.let { manager ->
                    GameAwardDialog.newInstance(message.info).show2(manager)
                    LiveTraceUtil.trackGiftTab(
                        message.info?.gamePlay?.toString()
                    )
                }
            }
        } else if (message is LuckyDialMiddleAwardMessage) {
            // The two lucky-dial messages are only tracked here, with type strings "2" and "3",
            // and show no UI.
            LiveTraceUtil.trackType("2")
        } else if (message is LuckyDialBeginMessage) {
            LiveTraceUtil.trackType("3")
        }
    }

    /**
     * The request uses the current first category and room ids; a successful result is handled by
     * GameData.dealGameListApi, and a null result is ignored.
     */
    private fun getGamesList() {
        (
            LiveApi.getGameData(
                2,
                LiveRepository.sharedInstance.firstCategoryId,
                LiveRepository.sharedInstance.liveRoomId
            )
                .subscribeWith(object : XxqResultSubscriber<GameData>() {
                    override fun onSuccesses(data: GameData?) {
                        // The subscription is added to the container's composite through
                        // addToComposite below.
                        data?.dealGameListApi()
                    }
                })
        ).addToComposite()
    }


    private fun loadGames() {
        // No request is made until the repository holds a live room id.
        if (LiveRepository.sharedInstance.hasLiveRoomId()) {
            (
                LiveApi.getLiveRoomTags(LiveRepository.sharedInstance.liveRoomId)
                    .subscribeWith(object : XxqResultSubscriber<List<String>>() {
                        override fun onSuccesses(data: List<String>?) {
                            // Each tag returned for the room is posted as its own
                            // GameRestoreEvent, in list order; a null or empty list posts nothing.
                            data?.forEach {
                                postEvent(LiveEvent.GameRestoreEvent(it))
                            }
                        }
                    })
            ).addToComposite()
        }
    }
}
