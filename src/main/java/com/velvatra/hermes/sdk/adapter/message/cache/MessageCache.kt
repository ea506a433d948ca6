/*
 * Keeps HMMessage objects in a synchronized in-memory map keyed by message id and backs it with
 * the database through MessageControl. Reads try memory first and fall back to the database,
 * caching what they load. Writes and deletes touch both the database and memory, while clearAll
 * empties memory only. When DBManager returns no MessageControl, every method works on memory
 * alone.
 */
package com.velvatra.hermes.sdk.adapter.message.cache

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.entity.HMMessage
import com.velvatra.hermes.db.control.MessageControl
import com.velvatra.hermes.sdk.adapter.cache.FIFOMap
import com.velvatra.hermes.sdk.adapter.cache.ICache
import com.velvatra.hermes.sdk.adapter.db.DBManager
import com.velvatra.hermes.sdk.adapter.message.MessageManager
import com.velvatra.hermes.sdk.adapter.sessioninfo.SessionInfoManager
import java.util.Collections

/**
 * 消息的内存缓存
 */

class MessageCache : ICache<HMMessage> {
    @JvmField
    val messages: MutableMap<String, HMMessage>

    init {
        AppMethodBeat.i(28334)
        // synchronizedMap serializes each single map call, and the FIFOMap is created with a
        // capacity of 500.
        messages = Collections.synchronizedMap(FIFOMap<String, HMMessage>(500))
        AppMethodBeat.o(28334)
    }

    override fun getAllMessages(): List<HMMessage> {
        AppMethodBeat.i(28323);
        val list = messages.values.toList();
        AppMethodBeat.o(28323);
        return list
    }

    override fun clearAll() {
        AppMethodBeat.i(28327);
        messages.clear();

        AppMethodBeat.o(28327);
    }

    fun getMessageControl(): MessageControl? {
        AppMethodBeat.i(28330);
        val messageControl = DBManager.getInstance().getMessageControl();

        AppMethodBeat.o(28330);
        return messageControl;
    }

    override fun getMessage(messageId: String): HMMessage? {
        AppMethodBeat.i(28312);
        if (messages.containsKey(messageId)) {
            var message = messages.get(messageId);
            AppMethodBeat.o(28312);
            return message;
        }

        val messageControl: MessageControl? = getMessageControl()
        if (messageControl != null) {
            val messageEntity = messageControl.getMessageById(messageId)
            if (messageEntity != null) {
                // The sender's cached session info, looked up by fromAccId (an empty string when
                // that is null), is passed to convertEntity, and the result is cached so the next
                // lookup is served from memory. Null comes back when there is no MessageControl or
                // no row with this id.
                val userInfo = SessionInfoManager.requireInstance().getCachedSessionInfo(messageEntity.fromAccId ?: "")
                val message = MessageManager.getInstance().convertEntity(messageEntity, userInfo)
                messages[messageId] = message
                AppMethodBeat.o(28312);
                return message
            }
        }

        AppMethodBeat.o(28312);
        return null
    }

    override fun putMessage(messageId: String, t: HMMessage) {
        AppMethodBeat.i(28306);
        val messageControl: MessageControl? = getMessageControl()
        // The entity held by t is written to the database before the map entry is set; with no
        // MessageControl only memory changes.
        messageControl?.insertReplace(t.message)

        messages[messageId] = t
        AppMethodBeat.o(28306);
    }

    override fun removeMessage(messageId: String) {
        AppMethodBeat.i(28317);
        if (messages.containsKey(messageId)) {
            messages.remove(messageId)
        }
        // The database delete runs even when the id was not in memory, so messages stored only on
        // disk are removed too.
        val messageControl = getMessageControl();
        messageControl?.deleteMessages(messageId)
        AppMethodBeat.o(28317);
    }

    override fun removeMessages(vararg messageIds: String) {
        AppMethodBeat.i(28320);
        for (key in messageIds) {
            if (messages.containsKey(key)) {
                messages.remove(key)
            }
        }
        val messageControl = getMessageControl();
        // All ids go to the database in a single deleteMessages call through the spread operator.
        messageControl?.deleteMessages(*messageIds)
        AppMethodBeat.o(28320);
    }
}
