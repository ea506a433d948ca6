/*
 * Tracks one user's chat room session: callback slots for messages, status, raw data and
 * enter/exit results, plus the room and ext used to join again. Entering starts a 25-second
 * timeout coroutine on CoroutinePool and then sends a join message through ChatRoom. On config
 * init, the instance registers itself as ChatRoom's reconnect action, so a reconnect sends the
 * join again.
 */
package com.velvatra.mercury.library.chatroom

import com.velvatra.mercury.library.chatroom.model.ChatRoomMessageModel
import com.velvatra.mercury.library.core.Config
import com.velvatra.mercury.library.tunnel.log.TunnelLogger
import com.velvatra.mercury.library.tunnel.model.TunnelStatus
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChatRoomInterface(private val uid: String) : Config.ConfigInitCallback {

    var messageCallback: ((message: ChatRoomMessageModel) -> Unit)? = null
    var secondaryMessageCallback: ((message: ChatRoomMessageModel) -> Unit)? = null
    var statusCallback: ((status: TunnelStatus) -> Unit)? = null
    var dataCallback: ((data: String, headerData: ByteArray) -> Unit)? = null

    private var roomId: String? = null
    private var ext: String? = null
    var enterResultCallback: ((Int, String) -> Unit)? = null
    var exitResultCallback: ((Int, String) -> Unit)? = null

    var enterJob: Job? = null
    var exitJob: Job? = null

    /**
     * A join is sent only when both roomId and ext are set. If either is null, the room counts as
     * exited and the call only logs a warning, and only when a tunnel exists.
     */
    fun _internalEnterChatRoom() {
        val tRoomId = roomId
        val tExt = ext

        if (tRoomId == null || tExt == null) {
            val tunnel = ChatRoom.tunnel()
            if (tunnel != null) {
                TunnelLogger.warning(tunnel, "already exit room, ignore enter ChatRoom")
            }
        } else {
            // Cancelling the previous timeout first keeps repeated enters, such as a reenter after
            // reconnect, from reporting an old timeout.
            enterJob?.cancel()
            // Reports a timeout if no enter result arrives within 25 seconds.
            enterJob = CoroutinePool.scope.launch {
                delay(25000)
                enterResultCallback?.invoke(-1, "enter chatroom timeout")
            }

            ChatRoom.send(ChatRoomAccessMessageBuilder.buildJoinMessage(
                tRoomId, uid, Config.appId().toString(), tExt))
        }

    }

    /**
     * The timeout is reported only if the calling coroutine is not cancelled during the 25-second
     * delay.
     */
    suspend fun exitChatRoomTimeout() {
        delay(25000)
        exitResultCallback?.invoke(-1, "exit chatroom timeout")
    }

    /**
     * The last instance to run onInit replaces any reconnect action set earlier.
     */
    override fun onInit() {
        synchronized(this) {
            ChatRoom.reconnectAction = ReenterChatRoomAction(this)
        }
    }

    companion object {
        fun getByRoomId(roomId: String): ChatRoomInterface? {
            return rooms[roomId]
        }

        val rooms = HashMap<String, ChatRoomInterface>()

        fun reenterChatRoom(cri: ChatRoomInterface) {
            cri._internalEnterChatRoom()
        }
    }
}
