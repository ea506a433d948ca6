package com.velvatra.sona.driver

import android.os.Handler
import android.os.Looper
import com.velvatra.pattern.IProvider
import com.velvatra.pattern.Provider
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.SonaComponent
import com.velvatra.sona.component.audio.AudioComponent
import com.velvatra.sona.component.audio.GameAudioComponent
import com.velvatra.sona.component.connection.IConnection
import com.velvatra.sona.component.videochat.VideoChatComponent

/**
 * Drives one room: its components share the room's data through the provider (keyed by class),
 * run work on the main thread through post, and tell the room what happens through
 * dispatchMessage, which reaches the room's listener. It holds the room's connection and its media
 * components by type; a component counts as available once it is assembled.
 */
open class RoomDriver(private val listener: Listener) : Provider(), MessageDispatcher {

    fun interface Listener {
        fun onMessage(type: ComponentMessage, message: Any?)
    }

    private val handler = Handler(Looper.getMainLooper())
    private val components = LinkedHashMap<ComponentType, SonaComponent>()
    private var connection: IConnection? = null
    private var active = false

    override fun dispatchMessage(type: ComponentMessage, message: Any?) {
        listener.onMessage(type, message)
    }

    fun post(runnable: Runnable) {
        handler.post(runnable)
    }

    /** The configs that plugins gave, which the factories read: the room's own store. */
    fun getConfigProvider(): IProvider = this

    fun isActive(): Boolean = active

    fun setActive(active: Boolean) {
        this.active = active
    }

    fun setConnection(connection: IConnection?) {
        this.connection = connection
    }

    fun getConnection(): IConnection? = connection

    fun hasComponent(type: ComponentType): Boolean = components.containsKey(type)

    fun isComponentAvailable(type: ComponentType): Boolean = active && components.containsKey(type)

    /** Builds and assembles the component of a type, unless the room has it; false when none can be built. */
    fun initComponent(type: ComponentType): Boolean {
        if (components.containsKey(type)) return true
        val component = ComponentProducer.produce(type, this) ?: return false
        components[type] = component
        component.assembling()
        return true
    }

    fun releaseComponent(type: ComponentType) {
        components.remove(type)?.unAssembling()
    }

    fun releaseComponents() {
        for (type in components.keys.toList()) releaseComponent(type)
    }

    /** The media component built last, the one that the room's video plugins drive. */
    fun currentComponent(): SonaComponent? = components.values.lastOrNull()

    fun audioComponent(): AudioComponent? = components[ComponentType.AUDIO] as? AudioComponent

    fun getAudioComponent(): AudioComponent? = audioComponent()

    fun videoChatComponent(): VideoChatComponent? = components[ComponentType.VIDEO_CHAT] as? VideoChatComponent

    fun gameAudioComponent(): GameAudioComponent? = components[ComponentType.GAME_AUDIO] as? GameAudioComponent
}
