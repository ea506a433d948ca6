/*
 * Keeps at most one plugin for each PluginEnum kind, built around the shared roomDriver. The
 * driver carries the room's data, its active flag, its components and its connection. enterRoom
 * asks the server for the room, and open then fills the driver and assembles the connection.
 * Connect results come back as driver messages through onMessage, and onConnected then builds the
 * components that the added plugins need and reports success. Plugins added before entering get
 * their components in onConnected; plugins added after get them at once. leaveRoom and closeRoom
 * stop everything here before calling the server.
 */
package com.velvatra.sona

import com.elralix.net.exception.ApiException
import com.velvatra.accountservice.AccountService
import com.velvatra.sona.api.ApiRegister
import com.velvatra.sona.api.ApiSubscriber
import com.velvatra.sona.api.SonaApi
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.connection.CombineConnection
import com.velvatra.sona.data.entity.RoomInfo
import com.velvatra.sona.data.entity.SonaRoomData
import com.velvatra.sona.data.entity.UserData
import com.velvatra.sona.delegate.AdminPluginDelegate
import com.velvatra.sona.delegate.AudioPlayerPluginDelegate
import com.velvatra.sona.delegate.ConnectPluginDelegate
import com.velvatra.sona.delegate.SonaPluginDelegate
import com.velvatra.sona.delegate.VideoPlayerPluginDelegate
import com.velvatra.sona.delegate.VideoPluginDelegate
import com.velvatra.sona.delegate.VideoTypePluginDelegate
import com.velvatra.sona.delegate.internal.AudioDataTracker
import com.velvatra.sona.delegate.internal.VideoChatDataTracker
import com.velvatra.sona.delegate.videochat.VideoChatPluginImpl
import com.velvatra.sona.driver.ComponentType
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.SonaPlugin
import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation
import com.velvatra.sona.plugin.config.AudioConfig
import com.velvatra.sona.plugin.entity.PluginEntity
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.entity.SoundLevelInfoEntity
import com.velvatra.sona.util.NumberParse
import com.velvatra.sona.util.SonaConfigManager
import com.velvatra.sona.util.SonaConnectConfigManager

/**
 * A room: the plugins that the app adds to it (each named by its interface's SonaPluginAnnotation)
 * and, once entered, its message channel and the media components that those plugins need. Every
 * component's message reaches the plugins and, for the room's own events, its observers.
 */
class SonaRoom : ApiRegister() {
    /**
     * Insertion order is kept, so plugins hear messages in the order they were added.
     */
    private val plugins = LinkedHashMap<PluginEnum, SonaPlugin<*, *>>()
    /**
     * observe keeps duplicates out of this list.
     */
    private val observers = mutableListOf<SonaRoomObserver>()
    /**
     * This is non-null only while an enter waits for its connection: open sets it, and onConnected
     * and release clear it. onMessage uses it to tell whether a connect result is still wanted.
     */
    private var enterCallback: SonaRoomCallback? = null
    private var entered = false

    /**
     * Every component message goes through onMessage.
     */
    val roomDriver: RoomDriver = RoomDriver { type, message -> onMessage(type, message) }

    init {
        // These are provided at construction, so they are already in the driver before any plugin
        // or component exists.
        roomDriver.provide(AudioDataTracker())
        roomDriver.provide(VideoChatDataTracker())
    }

    fun observe(observer: SonaRoomObserver) {
        if (!observers.contains(observer)) observers.add(observer)
    }

    fun removeObserver(observer: SonaRoomObserver) {
        observers.remove(observer)
    }

    /** Adds the plugin of an interface (the one added before, if any); null for a kind the room can't build. */
    fun <T : SonaPlugin<*, *>> addPlugin(clazz: Class<T>): T? {
        // An interface without the annotation gives null, and no plugin is made.
        val kind = clazz.getAnnotation(SonaPluginAnnotation::class.java)?.value ?: return null
        // An existing plugin of the kind is reused. A new one is only built after the room is
        // entered if its component is initialized here, because onConnected has already run.
        val plugin = plugins[kind] ?: createPlugin(kind)?.also {
            plugins[kind] = it
            if (entered) componentOf(kind)?.let { type -> roomDriver.initComponent(type) }
        }
        // Null comes back when createPlugin gave null, or when the stored plugin of this kind does
        // not implement clazz. In the second case, the stored plugin stays.
        return if (clazz.isInstance(plugin)) clazz.cast(plugin) else null
    }

    fun <T : SonaPlugin<*, *>> getPlugin(clazz: Class<T>): T? {
        // This never creates a plugin; a kind that was not added gives null.
        val kind = clazz.getAnnotation(SonaPluginAnnotation::class.java)?.value ?: return null
        val plugin = plugins[kind]
        return if (clazz.isInstance(plugin)) clazz.cast(plugin) else null
    }

    /**
     * Kinds with no branch, such as GAME and GAME_AUDIO, give null, so addPlugin returns null for
     * them.
     */
    private fun createPlugin(kind: PluginEnum): SonaPlugin<*, *>? = when (kind) {
        PluginEnum.ADMIN -> AdminPluginDelegate(roomDriver)
        PluginEnum.CONNECT -> ConnectPluginDelegate(roomDriver)
        PluginEnum.APLAYER -> AudioPlayerPluginDelegate(roomDriver)
        PluginEnum.VIDEO -> VideoPluginDelegate(roomDriver)
        PluginEnum.VIDEO_TYPE -> VideoTypePluginDelegate(roomDriver)
        PluginEnum.VIDEO_PLAYER -> VideoPlayerPluginDelegate(roomDriver)
        PluginEnum.VIDEO_CHAT -> VideoChatPluginImpl(roomDriver)
        else -> null
    }

    /** The media component a kind of plugin drives; none for the room's own plugins. */
    private fun componentOf(kind: PluginEnum): ComponentType? = when (kind) {
        // The else branch covers APLAYER and every other unlisted kind, which all map to AUDIO.
        PluginEnum.ADMIN, PluginEnum.CONNECT -> null
        PluginEnum.VIDEO, PluginEnum.VIDEO_TYPE, PluginEnum.VIDEO_PLAYER -> ComponentType.VIDEO
        PluginEnum.VIDEO_CHAT -> ComponentType.VIDEO_CHAT
        PluginEnum.GAME -> ComponentType.GAME
        PluginEnum.GAME_AUDIO -> ComponentType.GAME_AUDIO
        else -> ComponentType.AUDIO
    }

    /**
     * This is null until open provides SonaRoomData. release does not remove that data.
     */
    fun getRoomId(): String? = roomDriver.acquire(SonaRoomData::class.java)?.roomId

    /**
     * Enters the room of a business room id: the server answers the room, then the room's message
     * channel is entered and its media components are built. The callback hears success once the
     * channel is in, or the failure of either step.
     */
    fun enterRoom(bizRoomId: String?, productCode: String?, password: String?, extMap: Map<String, Any>?, callback: SonaRoomCallback?) {
        register(SonaApi.enterRoom(bizRoomId, productCode, password, extMap)
            .subscribeWith(object : ApiSubscriber<RoomInfo>() {
                override fun handleValue(value: RoomInfo?) {
                    // A missing or empty room id fails with 50002, and open is not reached.
                    if (value == null || value.roomId.isNullOrEmpty()) {
                        callback?.onFailure(50002, "进房失败")
                    } else {
                        open(value, callback)
                    }
                }

                override fun handleError(throwable: Throwable?) {
                    callback?.onFailure(codeOf(throwable), throwable?.message)
                }
            }))
    }

    private fun open(info: RoomInfo, callback: SonaRoomCallback?) {
        val data = SonaRoomData(info)
        roomDriver.provide(data)
        // UserData that was provided earlier is kept. Otherwise, the account uid is used, and it
        // also stands in for a missing accId.
        if (roomDriver.acquire(UserData::class.java) == null) {
            val uid = AccountService.getInstance().uid
            roomDriver.provide(UserData(uid, info.accId ?: uid, info.nickname, info.avatar))
        }
        // The audio's sound levels are told unless a plugin gave other audio settings.
        if (roomDriver.acquire(AudioConfig::class.java) == null) roomDriver.provide(AudioConfig())
        SonaConfigManager.getInstance().setDriver(roomDriver)
        SonaConnectConfigManager.getInstance().setDriver(roomDriver)
        // This is stored before the connection assembles, because its success arrives through
        // onMessage, which checks enterCallback.
        enterCallback = callback
        // A room without imConfig has no connection, so entering completes at once.
        if (info.imConfig == null) {
            onConnected()
            return
        }
        val connection = CombineConnection(roomDriver)
        roomDriver.setConnection(connection)
        // The outcome returns as CONNECT_INIT_SUCCESS or CONNECT_INIT_FAIL through onMessage.
        connection.assembling()
    }

    private fun onConnected() {
        // This is set first, so that addPlugin calls made from here on initialize components
        // themselves.
        entered = true
        roomDriver.setActive(true)
        // distinct builds each component once. For example, VIDEO, VIDEO_TYPE and VIDEO_PLAYER all
        // give VIDEO, so it is initialized once, while ADMIN and CONNECT give null and are
        // skipped.
        plugins.keys.mapNotNull { componentOf(it) }.distinct().forEach { roomDriver.initComponent(it) }
        val callback = enterCallback
        // The callback is cleared before it is called, so a repeated success message finds no
        // pending enter.
        enterCallback = null
        callback?.onSuccess(getRoomId() ?: "")
    }

    /** Leaves the room: its channel and components stop, then the server hears of it. */
    fun leaveRoom(callback: SonaRoomCallback?) {
        val roomId = getRoomId()
        // Local state stops before the id check, so it stops even when the call fails with 50001.
        release()
        if (roomId == null) {
            callback?.onFailure(50001, "房间状态不对")
            return
        }
        register(SonaApi.leaveRoom(roomId).subscribeWith(resultOf(roomId, callback)))
    }

    /** Closes the room for all: the room stops here, then the server closes it. */
    fun closeRoom(callback: SonaRoomCallback?) {
        val roomId = getRoomId()
        // Local state is released whether or not the server call follows.
        release()
        if (roomId == null) {
            callback?.onFailure(50001, "房间状态不对")
            return
        }
        register(SonaApi.closeRoom(roomId).subscribeWith(resultOf(roomId, callback)))
    }

    private fun resultOf(roomId: String, callback: SonaRoomCallback?) = object : ApiSubscriber<Boolean>() {
        override fun handleValue(value: Boolean?) {
            // Both false and null give 50003.
            if (value == true) callback?.onSuccess(roomId) else callback?.onFailure(50003, "操作失败")
        }

        override fun handleError(throwable: Throwable?) {
            callback?.onFailure(codeOf(throwable), throwable?.message)
        }
    }

    /**
     * Failures that are not ApiException, or whose code can't be parsed, get 50000.
     */
    private fun codeOf(throwable: Throwable?): Int =
        if (throwable is ApiException) NumberParse.parseIntOrDefault(throwable.code, 50000) else 50000

    /** Stops the room's channel and components; the plugins stay, for a later enter. */
    private fun release() {
        entered = false
        // Clearing this makes any connect result that arrives after release be ignored.
        enterCallback = null
        roomDriver.setActive(false)
        roomDriver.releaseComponents()
        // The connection is taken apart and then detached, so a later open sets a new one.
        roomDriver.getConnection()?.unAssembling()
        roomDriver.setConnection(null)
        SonaConnectConfigManager.getInstance().stopTask()
    }

    @Suppress("UNCHECKED_CAST")
    private fun onMessage(type: ComponentMessage, message: Any?) {
        when (type) {
            // Running through post, this checks enterCallback, so a success after release or a
            // repeated success does nothing.
            ComponentMessage.CONNECT_INIT_SUCCESS -> roomDriver.post(Runnable { if (enterCallback != null) onConnected() })
            ComponentMessage.CONNECT_INIT_FAIL -> roomDriver.post(Runnable {
                val callback = enterCallback
                if (callback != null) {
                    // release clears enterCallback, so the local copy is what receives the
                    // failure.
                    release()
                    callback.onFailure(50004, message as? String)
                }
            })
            ComponentMessage.USER_KICK -> roomDriver.post(Runnable {
                release()
                // The copy lets observers remove themselves while they are being called.
                observers.toList().forEach { it.onKicked(message as? PluginEntity) }
            })
            ComponentMessage.AUDIO_REV_SOUND_LEVEL_INFO -> roomDriver.post(Runnable {
                observers.toList().forEach { it.onSoundLevelInfo(message as List<SoundLevelInfoEntity>) }
            })
            ComponentMessage.AUDIO_DISCONNECT -> roomDriver.post(Runnable { observers.toList().forEach { it.onDisconnect() } })
            ComponentMessage.AUDIO_RECONNECT -> roomDriver.post(Runnable { observers.toList().forEach { it.onReconnect() } })
            ComponentMessage.AUDIO_ERROR, ComponentMessage.ERROR_MSG -> roomDriver.post(Runnable {
                // A message that is not an Int is reported as 0.
                observers.toList().forEach { it.onError(message as? Int ?: 0) }
            })
            else -> {
            }
        }
        // Every message, including those handled above, reaches the delegate plugins. They are
        // called directly here, not through roomDriver.post, and a copy is used.
        plugins.values.toList().forEach { (it as? SonaPluginDelegate)?.onMessage(type, message) }
    }
}
