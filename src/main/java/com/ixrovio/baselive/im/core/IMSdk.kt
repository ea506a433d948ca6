package com.ixrovio.baselive.im.core

import android.os.Handler
import android.os.Looper
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.LiveCustomMessageParser
import com.ixrovio.baselive.localangle.LocalAngleMsgUtils
import com.velvatra.imservice.chatroom.model.ChatRoomKickOutEvent
import com.velvatra.imservice.sdk.IMObserver
import com.velvatra.sona.SonaRoom
import com.velvatra.sona.SonaRoomCallback
import com.velvatra.sona.SonaRoomObserver
import com.velvatra.sona.component.connection.ConnectionMessage
import com.velvatra.sona.data.entity.SonaRoomData
import com.velvatra.sona.plugin.ConnectPlugin
import com.velvatra.sona.plugin.PluginCallback
import com.velvatra.sona.plugin.entity.PluginEntity
import com.velvatra.sona.plugin.internal.ConnectMessage
import com.velvatra.sona.plugin.observer.ConnectPluginObserver
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 直播间 IM：当前房间、消息消费者，以及本地插入的消息；消息在主线程交给每个消费者。
 */
class IMSdk private constructor() {

    companion object {
        private val holder by lazy { IMSdk() }

        @JvmStatic
        fun getInstance(): IMSdk = holder
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private val consumers = CopyOnWriteArrayList<MessageConsumer<CRoomMessage>>()
    private val msgFilterPool = HashSet<String>()

    var liveRoomId: String = ""

    var creatorConfig: Boolean = false

    /** The sona room of the live room the viewer is in (its player, link and message plugins). */
    var sonaRoom: SonaRoom? = null

    /** Room messages are built in the video room's rich form while this is set. */
    var richFormat: Boolean = false
        private set

    private val kickOutObservers = CopyOnWriteArrayList<IMObserver<ChatRoomKickOutEvent>>()

    private val roomObserver = object : SonaRoomObserver {
        override fun onKicked(entity: PluginEntity?) {
            val event = ChatRoomKickOutEvent(liveRoomId, 0, null)
            kickOutObservers.forEach { it.onEvent(event) }
        }
    }

    fun setRichFormat(richFormat: Boolean) {
        this.richFormat = richFormat
    }

    /**
     * Enters the live room's sona room: its messages then reach the consumers and a kick out the
     * observer. The callback hears 0 and the room's live info (the server's player params), or the
     * failure's code and message; the status callback hears the connection's breaks (1),
     * reconnects (0) and errors (their code).
     */
    fun enterRoom(sonaRoom: SonaRoom, creator: Boolean, liveRoomId: String,
                  callback: (Int, String?, Map<String, Any>?) -> Unit,
                  statusCallback: (Int, String?, Any?) -> Unit,
                  kickOutObserver: IMObserver<ChatRoomKickOutEvent>) {
        this.sonaRoom = sonaRoom
        this.liveRoomId = liveRoomId
        creatorConfig = creator
        if (!kickOutObservers.contains(kickOutObserver)) {
            kickOutObservers.add(kickOutObserver)
        }
        sonaRoom.observe(roomObserver)
        val connect = sonaRoom.getPlugin(ConnectPlugin::class.java) ?: sonaRoom.addPlugin(ConnectPlugin::class.java)
        connect?.setObserver(object : ConnectPluginObserver {
            override fun onMessage(message: ConnectionMessage) {
                val parsed = LiveCustomMessageParser.parse(message.message) as? AbsCRoomMessage ?: return
                dispatch(parsed.build(richFormat))
            }

            override fun onDisconnect() = statusCallback(1, "disconnect", null)
            override fun onReconnect() = statusCallback(0, "reconnect", null)
            override fun onError(code: Int) = statusCallback(code, "error", null)
        })
        sonaRoom.enterRoom(liveRoomId, null, null, null, object : SonaRoomCallback {
            override fun onSuccess(roomId: String) {
                @Suppress("UNCHECKED_CAST")
                val info = sonaRoom.roomDriver.acquire(SonaRoomData::class.java)
                        ?.playerParams as Map<String, Any>?
                callback(0, null, info ?: emptyMap())
            }

            override fun onFailure(code: Int, message: String?) {
                callback(if (code == 0) -1 else code, message, null)
            }
        })
    }

    /** Leaves the room entered last; its observer hears no more kick outs. */
    fun exitRoom(liveRoomId: String, kickOutObserver: IMObserver<ChatRoomKickOutEvent>) {
        kickOutObservers.remove(kickOutObserver)
        val room = sonaRoom
        if (room != null && (liveRoomId.isEmpty() || liveRoomId == this.liveRoomId)) {
            room.removeObserver(roomObserver)
            room.getPlugin(ConnectPlugin::class.java)?.setObserver(null)
            room.leaveRoom(null)
            sonaRoom = null
            this.liveRoomId = ""
        }
    }

    /** Tells the room that this viewer came in (type 11421, the viewer's card built from the config). */
    fun sendEnterMessage(config: IMConfig) {
        send(ImHelper.buildMessageJson(config))
    }

    /** Sends a custom message of the given type with its data to the room; the callback hears the room's answer. */
    @JvmOverloads
    fun sendCustomMessage(type: Int, data: JSONObject? = null, callback: PluginCallback? = null) {
        send(JSONObject().put("type", type).put("data", data ?: JSONObject()), callback)
    }

    private fun send(message: JSONObject, callback: PluginCallback? = null) {
        sonaRoom?.getPlugin(ConnectPlugin::class.java)?.sendMessage(ConnectMessage(101, message.toString()), 0, callback)
    }

    fun addConsumer(consumer: MessageConsumer<CRoomMessage>) {
        if (!consumers.contains(consumer)) {
            consumers.add(consumer)
        }
    }

    fun removeConsumer(consumer: MessageConsumer<CRoomMessage>) {
        consumers.remove(consumer)
    }

    /**
     * 按 msgId 去重的消息池，LocalAngleMsgUtils 用它过滤自己发的重复消息
     */
    fun getMsgFilterPool(): MutableSet<String> = msgFilterPool

    /** A message made here is built in the room's format, as a received one is, and handed to the consumers. */
    fun addLocalMessage(message: CRoomMessage) {
        dispatch((message as? AbsCRoomMessage)?.build(richFormat) ?: message)
    }

    private fun dispatch(message: CRoomMessage) {
        // one's own message that the room hands back after its local copy showed goes no further
        if (LocalAngleMsgUtils.shouldFilterMessage(message)) {
            return
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            consumers.forEach { it.handleMessage(message) }
        } else {
            mainHandler.post { consumers.forEach { it.handleMessage(message) } }
        }
    }
}
