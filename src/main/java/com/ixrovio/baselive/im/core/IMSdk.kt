package com.ixrovio.baselive.im.core

import android.os.Handler
import android.os.Looper
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.velvatra.sona.SonaRoom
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

    fun addLocalMessage(message: CRoomMessage) {
        dispatch(message)
    }

    private fun dispatch(message: CRoomMessage) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            consumers.forEach { it.handleMessage(message) }
        } else {
            mainHandler.post { consumers.forEach { it.handleMessage(message) } }
        }
    }
}
