package com.velvatra.sona.component.internel.audio

import com.velvatra.pattern.Observable
import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.audio.AudioComponent
import com.velvatra.sona.data.entity.RoomInfo
import com.velvatra.sona.data.entity.SonaRoomData

/**
 * One supplier's audio engine inside the room's audio component: it reads and tells through that
 * component, starts its engine and enters the supplier's room on assembling. The room id it
 * enters is the stream config's room of the supplier.
 */
abstract class AudioComponentWrapper(private val component: AudioComponent) : AudioComponent() {
    @JvmField
    protected val pullStartTimes = HashMap<String, Long>()

    private var pulling = false
    private var roomId: String? = null

    protected abstract fun enterRoom(roomHash: String, streamConfig: RoomInfo.StreamConfig, callback: ComponentCallback?)

    /** The supplier's name in the stream config (its room is the one entered). */
    protected abstract fun supplier(): String

    fun isPulling(): Boolean = pulling

    fun setPulling(pulling: Boolean) {
        this.pulling = pulling
    }

    fun getRoomId(): String? = roomId

    override fun <T : Any?> acquire(t: Class<T>): T? = component.acquire(t)

    override fun <T : Any?> observe(t: Class<T>): Observable<T?>? = component.observe(t)

    override fun provide(o: Any) {
        component.provide(o)
    }

    override fun <T : Any?> remove(t: Class<T>) {
        component.remove(t)
    }

    override fun clear() {
        component.clear()
    }

    override fun dispatchMessage(roomMessage: ComponentMessage, message: Any?) {
        component.dispatchMessage(roomMessage, message)
    }

    /** Starts the engine and enters the room; tells ERROR_MSG with the failure's code when either fails. */
    fun assembling(callback: ComponentCallback?) {
        val streamConfig = acquire(SonaRoomData::class.java)?.streamConfig
        val roomHash = streamConfig?.streamRoomId?.get(supplier())
        if (streamConfig == null || roomHash.isNullOrEmpty()) {
            callback?.onFailure(60007, "没有房间的流配置")
            return
        }
        if (!initEngine()) {
            callback?.onFailure(60010, "初始化引擎失败")
            return
        }
        roomId = roomHash
        enterRoom(roomHash, streamConfig, callback)
    }

    override fun assembling() {
        assembling(null)
    }

    override fun unAssembling() {
        roomId = null
    }
}
