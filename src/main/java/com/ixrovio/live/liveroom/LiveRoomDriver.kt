/*
 * Drives a live room's UI containers through the Android lifecycle and a room state machine,
 * through one shared instance. Lifecycle calls (setup, create, resume, pause, destroy) and room
 * events (reset, enter, refresh, exit, orientation) go out to the same ten containers in one fixed
 * order. changeState holds the current RoomState and dispatches a room event only when the
 * requested transition is allowed from that state. Rejected transitions are logged as errors and
 * change nothing. Entering, exiting and confirming operations are handed to the core container,
 * and each step logs the current room state.
 */
package com.ixrovio.live.liveroom

import android.view.ViewGroup
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomState
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.live.liveroom.activitycontainer.XYZActivityContainer
import com.ixrovio.live.liveroom.bottomcontainer.XYZBottomPanelContainer
import com.ixrovio.live.liveroom.chatcontainer.XYZChatContainer
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.corecontainer.XYZCoreContainer
import com.ixrovio.live.liveroom.dialogcontainer.XYZDialogContainer
import com.ixrovio.live.liveroom.gamecontainer.XYZGameContainer
import com.ixrovio.live.liveroom.giftcontainer.XYZGiftContainer
import com.ixrovio.live.liveroom.headercontainer.XYZHeaderContainer
import com.ixrovio.live.liveroom.pendantcontainer.XYZPendantContainer
import com.ixrovio.live.liveroom.playercontainer.XYZPlayContainer
import com.ixrovio.live.utils.ServerTimeUtils
import com.velvatra.util.log.LogUtil
import org.koin.core.component.inject

/**
 * roomState starts as EXIT(DEFAULT), so the first transition changeState accepts is RESET or
 * ENTER.
 */
class LiveRoomDriver private constructor() : XYZKoinComponent {

    // 房间状态, 默认退房
    private var roomState: RoomState = RoomState.EXIT(WhereType.DEFAULT)

    // 刷新类型, 默认未初始化
    private var refreshType: RefreshType = RefreshType.NOT_INIT

    /**
     * True only in ENTER and REFRESH; both RESET and EXIT count as being out of the room.
     */
    val isInRoom: Boolean
        get() = roomState is RoomState.ENTER || roomState is RoomState.REFRESH

    /**
     * UI层容器
     */
    private val coreContainer by inject<XYZCoreContainer>()
    private val playContainer by inject<XYZPlayContainer>()
    private val headerContainer by inject<XYZHeaderContainer>()
    private val bottomPanelContainer by inject<XYZBottomPanelContainer>()
    private val chatContainer by inject<XYZChatContainer>()
    private val giftContainer by inject<XYZGiftContainer>()
    private val activityContainer by inject<XYZActivityContainer>()
    private val gameContainer by inject<XYZGameContainer>()
    private val dialogContainer by inject<XYZDialogContainer>()
    private val pendantContainer by inject<XYZPendantContainer>()

    // 容器队列
    private val containers: List<BaseContainer> = listOf(
        coreContainer,
        playContainer,
        headerContainer,
        bottomPanelContainer,
        chatContainer,
        giftContainer,
        activityContainer,
        gameContainer,
        dialogContainer,
        pendantContainer,
    )

    /**
     * Every dispatch method walks containers in list order, from core first to pendant last.
     * Building that list reads each injected property while the driver is constructed, so every
     * container is resolved from Koin at that point.
     */
    fun setupContainers(rootView: ViewGroup) {
        AppMethodBeat.i(8104)
        val type = "setup()"
        logRoomState(type)
        containers?.forEach {
            it.setup(rootView)
        }
        AppMethodBeat.o(8104)
    }

    fun createContainers() {
        AppMethodBeat.i(8106)
        val type = "onCreate()"
        logRoomState(type)
        containers?.forEach {
            it.onCreate()
        }
        AppMethodBeat.o(8106)
    }

    /**
     * When already in the room, this sends REFRESH with RESTORE and the repository's current room
     * and live type; changeState accepts it because the state is ENTER or REFRESH. Otherwise it
     * starts a new entry through the core container with WhereType.DEFAULT.
     */
    fun restoreRoom() {
        AppMethodBeat.i(8107)
        if (isInRoom) { // 已在房间内则以恢复方式刷新, 否则重新进房
            changeState(RoomState.REFRESH(
                RefreshType.RESTORE,
                LiveRepository.getInstance().roomType,
                LiveRepository.getInstance().liveTypeEnum
            ))
        } else {
            enterLiveRoom()
        }
        AppMethodBeat.o(8107)
    }

    fun resumeContainers() {
        AppMethodBeat.i(8108)
        val type = "onResume()"
        logRoomState(type)
        containers?.forEach {
            it.onResume()
        }
        AppMethodBeat.o(8108)
    }

    fun pauseContainers() {
        AppMethodBeat.i(8109)
        val type = "onPause()"
        logRoomState(type)
        containers?.forEach {
            it.onPause()
        }
        AppMethodBeat.o(8109)
    }

    /**
     * Each container gets onDestroyView and then onDestroy before the next container is called.
     * The IM message filter pool is cleared once, after all containers are done.
     */
    fun destroyContainers() {
        AppMethodBeat.i(8110)
        val type = "onDestroy()"
        logRoomState(type)
        containers?.forEach {
            it.onDestroyView()
            it.onDestroy()
        }
        IMSdk.getInstance().getMsgFilterPool().clear()
        AppMethodBeat.o(8110)
    }

    /**
     * 重置房间
     */
    fun resetRoom(type: WhereType) {
        AppMethodBeat.i(8112)
        val desc = "onRoomReset(type:${type.typeDesc})"
        logRoomState(desc)
        containers?.forEach {
            it.onRoomReset(type)
        }
        AppMethodBeat.o(8112)
    }

    /**
     * 进入房间
     */
    fun enterRoom(type: WhereType) {
        AppMethodBeat.i(8114)
        val desc = "onRoomEnter(type:${type.typeDesc})"
        logRoomState(desc)
        containers?.forEach {
            it.onRoomEnter(type)
        }
        AppMethodBeat.o(8114)
    }

    /**
     * 刷新房间
     */
    fun refreshRoom(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        AppMethodBeat.i(8115)
        val desc = "onRoomRefresh(type:${type.typeDesc}), roomType:${roomType.type}, liveType:${liveType.typeDesc})"
        logRoomState(desc)
        containers?.forEach {
            it.onRoomRefresh(type, roomType, liveType)
        }
        AppMethodBeat.o(8115)
    }

    /**
     * 退出房间
     */
    fun exitRoom(type: WhereType) {
        AppMethodBeat.i(8117)
        val desc = "onRoomExit(type:${type.typeDesc})"
        logRoomState(desc)
        containers?.forEach {
            it.onRoomExit(type)
        }
        // This cleanup runs after every container has handled onRoomExit, so neither the filter
        // pool nor Provider is cleared yet during those callbacks.
        IMSdk.getInstance().getMsgFilterPool().clear()
        Provider.instance.clear()
        AppMethodBeat.o(8117)
    }

    fun changeOrientation(isVertical: Boolean) {
        AppMethodBeat.i(8119)
        val desc = "onChangeOrientation(isVertical:$isVertical)"
        logRoomState(desc)
        containers?.forEach {
            it.onChangeOrientation(isVertical)
        }
        AppMethodBeat.o(8119)
    }

    /**
     * Allowed transitions are RESET from EXIT, ENTER from RESET or EXIT, REFRESH from ENTER or
     * REFRESH, and EXIT from RESET, ENTER or REFRESH. For example, a second EXIT in a row logs an
     * error and sends no second onRoomExit. A state type matched by none of these branches is
     * dropped without an error log.
     */
    fun changeState(state: RoomState) {
        AppMethodBeat.i(8121)
        val desc = "onRoomStateChanged(state:${state::class.java.simpleName})"
        // This is logged before roomState changes, so the line shows the previous state.
        logRoomState(desc)
        if (state is RoomState.RESET) {
            if (roomState is RoomState.EXIT) {
                // roomState is stored before the dispatch, so isInRoom already reflects the new
                // state while containers handle the event.
                roomState = state
                // 重置具体业务
                resetRoom(state.whereType)
            } else {
                logRoomState("onRoomStateChanged error", true)
            }
        } else if (state is RoomState.ENTER) {
            if (roomState is RoomState.RESET || roomState is RoomState.EXIT) {
                roomState = state
                // 进房间具体业务
                enterRoom(state.whereType)
            } else {
                logRoomState("onRoomStateChanged error", true)
            }
        } else if (state is RoomState.REFRESH) {
            if (roomState is RoomState.ENTER || roomState is RoomState.REFRESH) {
                roomState = state
                // 刷新房间具体业务
                refreshType = state.refreshType
                // 刷新时间戳
                LiveRepository.getInstance().currentTimestamp = ServerTimeUtils.calculateServerTime(
                    LiveRepository.getInstance().localTimestamp,
                    LiveRepository.getInstance().currentTimestamp,
                    System.currentTimeMillis()
                )
                // This is overwritten only after calculateServerTime has read the previous local
                // timestamp, so that call gets the pair saved at the last refresh.
                LiveRepository.getInstance().localTimestamp = System.currentTimeMillis()
                // Containers are notified after both timestamps are updated, so they see the new
                // values.
                refreshRoom(state.refreshType, state.roomType, state.liveType)
            } else {
                logRoomState("onRoomStateChanged error", true)
            }
        } else if (state is RoomState.EXIT) {
            // EXIT from EXIT is rejected, which keeps exitRoom and its cleanup from running twice
            // in a row.
            if (roomState is RoomState.RESET || roomState is RoomState.ENTER || roomState is RoomState.REFRESH) {
                roomState = state
                // 退房具体业务
                exitRoom(state.whereType)
            } else {
                logRoomState("onRoomStateChanged error", true)
            }
        }
        AppMethodBeat.o(8121)
    }

    /**
     * This only forwards to the core container; roomState in this driver changes through
     * changeState, not through this call.
     */
    fun enterLiveRoom(type: WhereType = WhereType.DEFAULT) {
        AppMethodBeat.i(8122)
        coreContainer.enterLiveRoomDelayed(type)
        AppMethodBeat.o(8122)
    }

    /**
     * Both arguments go unchanged to the core container's exitLiveRoom, which decides how the exit
     * proceeds.
     */
    fun exitLiveRoom(isLoadData: Boolean = false, type: WhereType = WhereType.DEFAULT) {
        AppMethodBeat.i(8124)
        coreContainer.exitLiveRoom(isLoadData, type)
        AppMethodBeat.o(8124)
    }

    /**
     * The flag and callback are passed unchanged to operateConfirm, so whether and when function
     * runs is decided in the core container.
     */
    fun confirmOperation(useDefault: Boolean = false, function: () -> Unit) {
        AppMethodBeat.i(8126)
        coreContainer.operateConfirm(useDefault, function)
        AppMethodBeat.o(8126)
    }

    fun logRoomState(log: String, isError: Boolean = false) {
        AppMethodBeat.i(8128)
        // Each label is padded to seven characters so the log lines line up. The when has no else
        // branch, so a new RoomState subclass won't compile until it gets a label here.
        val state = when (roomState) {
            is RoomState.ENTER -> " ENTER "
            is RoomState.RESET -> " RESET "
            is RoomState.REFRESH -> "REFRESH"
            is RoomState.EXIT -> " EXIT  "
        }
        if (isError) {
            // Error lines use the same prefix as debug lines, so both can be filtered by the same
            // tag text.
            LogUtil.e("[LiveRoom][LiveRoomDriver] roomState:$state ==> $log")
        } else {
            LogUtil.d("[LiveRoom][LiveRoomDriver] roomState:$state ==> $log")
        }
        AppMethodBeat.o(8128)
    }

    companion object {
        /**
         * The default lazy is synchronized, so concurrent first calls to instance still create only
         * one driver.
         */
        private val instanceLazy = lazy { LiveRoomDriver() }

        val instance: LiveRoomDriver
            get() {
                AppMethodBeat.i(8050)
                // Every read goes through the same lazy, so the driver is created on the first
                // access and reused after that.
                val liveRoomDriver = instanceLazy.value
                AppMethodBeat.o(8050)
                return liveRoomDriver
            }
    }
}
