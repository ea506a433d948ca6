/*
 * Manages one SonaRoom call session. startRoom stores the business room id, room id, product code
 * and peer stream id, then creates a new SonaRoom. It also registers a notification listener under
 * the product code and attaches the admin, connect and video-chat plugins, each with an observer
 * from a shared SonaPluginObserveManager. enterRoom must come after startRoom, because it does
 * nothing while room is null, and it picks how to enter from the stored ids.
 * DoCallVideoOrAudioCallback runs both steps after a room-creation result, first releasing any
 * active plugins.
 */
package com.bx.phoenix.sona

import com.bx.phoenix.consts.RoomConfig
import com.bx.phoenix.helper.CallTimeoutObserver
import com.bx.phoenix.helper.RoomEmptyStatusObserver
import com.bx.phoenix.helper.RoomNotificationMsgObserver
import com.bx.phoenix.interfaces.IRoomService
import com.bx.phoenix.interfaces.RoomCallback
import com.bx.phoenix.message.AVChatMsgListenerManager
import com.bx.phoenix.repository.model.CreateRoomResult
import com.bx.repository.UserManager
import com.velvatra.sona.SonaRoom
import com.velvatra.sona.SonaRoomCallback
import com.velvatra.sona.component.internel.sonavideochat.apm.AVChatDataAnalyse
import com.velvatra.sona.data.StreamModeEnum
import com.velvatra.sona.driver.ComponentType
import com.velvatra.sona.data.StreamSupplierEnum
import com.velvatra.sona.data.entity.RoomInfo
import com.velvatra.sona.data.entity.SonaRoomData
import com.velvatra.sona.delegate.observer.RoomEnterObserver
import com.velvatra.sona.plugin.AdminPlugin
import com.velvatra.sona.plugin.ConnectPlugin
import com.velvatra.sona.plugin.observer.PluginObserver
import com.velvatra.sona.plugin.videochat.VideoChatPlugin

/**
 * Sona房间管理
 */
class SonaRoomService : RoomStatusService, IRoomService {
    /**
     * Supplies every observer attached in startRoom and releases the plugins of a previous room
     * before a new call starts.
     */
    private val pluginObserveManager = SonaPluginObserveManager(this)

    private val tag = "${"phoenix_"}${javaClass.simpleName}"
    /**
     * Read once when the service is constructed, so a token change after that is not seen here.
     */
    private val token = UserManager.getInstance().token
    val roomConfig by lazy { RoomConfig() }

    private var bizRoomId : String? = null
    var roomId: String? = null
        private set
    private var productCode: String? = null

    /**
     * 对方的流id
     */
    private var otherStreamId : String? = null

    // Sona房间实例
    var room: SonaRoom? = null
        private set

    private val roomEmptyObserver by lazy {
        RoomEmptyStatusObserver(this)
    }

    val callTimeoutObserver by lazy {
        CallTimeoutObserver(this)
    }

    private val roomNotificationMsgListener by lazy {
        RoomNotificationMsgObserver(this)
    }

    constructor() : super()

    /**
     * Starts the room at once with isSender left false; the caller must still call enterRoom to
     * join.
     */
    constructor(otherUserId: String, roomId: String, bizRoomId: String, productCode: String, chatType: Int, otherStreamId: String? = null) : super() {
        startRoom(otherUserId, bizRoomId, roomId, productCode, chatType, otherStreamId = otherStreamId)
    }

    /**
     * Used only for entry through the video-chat plugin; the roomId!! needs startRoom to have run,
     * and streamRoomId maps the ZEGO supplier name to that room id.
     */
    private fun createRoomData() = SonaRoomData().apply {
        roomId = this@SonaRoomService.roomId
        streamConfig = RoomInfo.StreamConfig().apply {
            streamId = otherStreamId
            supplier = StreamSupplierEnum.ZEGO.supplierName
            pushMode = StreamModeEnum.MULTI.modeName
            pullMode = StreamModeEnum.MULTI.modeName
            streamRoomId = hashMapOf(supplier to this@SonaRoomService.roomId!!)
        }
    }

    /**
     * 进入房间
     */
    fun enterRoom(callback: RoomCallback? = null) {
        room?.let {
            val enterCallBack = RoomEnterCallBack(callback)
            // A non-empty bizRoomId takes priority; for example, with bizRoomId "" and
            // otherStreamId "s1", entry goes through the video-chat component, and with both empty
            // the callback gets failure code P_101.
            if (!bizRoomId.isNullOrEmpty()) {
                // 按业务房间id进房
                it.enterRoom(bizRoomId, productCode, "",emptyMap(), enterCallBack)
            } else if (!otherStreamId.isNullOrEmpty()) {
                // 通过视频通话插件进房
                it.getPlugin(VideoChatPlugin::class.java)?.apply {
                    // Runs only if VideoChatPlugin is registered; otherwise the elvis return exits
                    // without calling the callback.
                    it.roomDriver.provide(createRoomData())
                    it.roomDriver.provide(RoomEnterObserver(enterCallBack))
                    it.roomDriver.initComponent(ComponentType.VIDEO_CHAT)
                } ?: return
            } else {
                callback?.onRoomCallback(false, roomId, null, "P_101")
            }

        }
    }
    /**
     * 收集房间内所需要的依赖，启动房间的服务
     */
    fun startRoom(otherUserId:String,bizRoomId: String, roomId: String, productCode: String, chatType: Int, isSender: Boolean = false, otherStreamId: String? = null) {
        // Returns only when both ids are empty, which leaves any existing room and stored ids
        // unchanged.
        if (bizRoomId.isEmpty() && roomId.isEmpty()) return

        this.bizRoomId = bizRoomId
        this.roomId = roomId
        this.productCode = productCode
        this.otherStreamId = otherStreamId

        // sona房间
        room = SonaRoom()
        // 注册房间通知消息监听
        AVChatMsgListenerManager.addListener(productCode, roomNotificationMsgListener)

        // Cannot be null here because room was assigned just above.
        with(room!!) {

            // 房间状态监听
            observe(pluginObserveManager.sonaRoomObserver)

            // The returned plugins and shared observers are cast to their concrete types, so a
            // different plugin or observer type would throw ClassCastException.
            with(addPlugin(AdminPlugin::class.java) as AdminPlugin) {
                setObserver(pluginObserveManager.adminPluginObserver as PluginObserver)
            }

            with(addPlugin(ConnectPlugin::class.java) as ConnectPlugin) {
                setObserver(pluginObserveManager.connectPluginObserver as PluginObserver)
            }

            with(addPlugin(VideoChatPlugin::class.java) as VideoChatPlugin) {
                setObserver(pluginObserveManager.videoChatPluginObserver as PluginObserver)
            }
        }
    }

    /**
     * 房间进房回调
     */
    inner class RoomEnterCallBack(val callback: RoomCallback?) : SonaRoomCallback {}

    /**
     * 通话流程的回调
     */
    inner class DoCallVideoOrAudioCallback(
            private val otherUserId : String,
            private val callback: RoomCallback?,
            private val chatType: Int
    ) : (
            Boolean,
            CreateRoomResult?,
            String?
    ) -> Unit {
        override fun invoke(needOperationLoad: Boolean, room: CreateRoomResult?, message: String?) {
            // Any of these three conditions reports P_100 to the caller and status 101 to
            // analytics, and no room is started.
            if (!needOperationLoad || room == null || !room.isAvailable) {
                callback?.onRoomCallback(false,  null, null, "P_100")
                AVChatDataAnalyse.uploadAVChatStatus(null, null, 101)
                return
            }
            // Releases the plugins of the previous room before startRoom replaces it.
            pluginObserveManager.releaseRoomPluginsIfActive()
            // Null ids become empty strings; if both ids are null, startRoom returns early and
            // enterRoom works with whatever room and ids were already stored.
            val createdRoomId = room.roomId ?: ""
            startRoom(otherUserId, room.bizRoomId ?: "", createdRoomId, room.productCode ?: "", chatType, isSender = true)
            enterRoom(callback)
            // Status 0 is reported as soon as entry is requested, before the enter callback
            // reports any result.
            AVChatDataAnalyse.uploadAVChatStatus(createdRoomId, null, 0)
        }
    }
}
