/*
 * Collects chat room messages from the IM SDK, buffers them in a concurrent queue and drains them
 * on the main looper in batches of at most 16, one batch every 300 ms. Each batch goes to the
 * single observer paired with lastEnterTime and is also appended to recentMessages, a capped
 * history that deliverRecentMessages replays. Parsed JSON and welcome or notice messages skip the
 * queue: they go straight to the observer and into the history. Messages reach enqueue only while
 * the consumer is registered; unregister detaches it, cancels the pending drain and resets all
 * state.
 */
package com.ixrovio.live.liveroom.chatcontainer

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.core.MessageConsumer
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.im.msg.CRoomEnterMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomNoticeMessage
import com.ixrovio.baselive.im.msg.CRoomWelcomeMessage
import com.ixrovio.baselive.im.msg.LiveCustomMessageParser
import com.ixrovio.live.liveroom.common.LiveRepository
import java.util.ArrayList
import java.util.concurrent.ConcurrentLinkedQueue

object IMMessageManager : Handler.Callback {

    private val messageConsumer: MessageConsumer<CRoomMessage> = MessageConsumer { message -> enqueue(message) }

    /**
     * Bound to the main looper with this object as callback, so handleMessage and deliverBatch run
     * on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper(), this)
    private val messageQueue = ConcurrentLinkedQueue<CRoomMessage>()
    private val recentMessages = ArrayList<CRoomMessage>()
    /**
     * Set when a delivered batch ends with an enter message; it is reset to 0 by clearQueues and
     * is sent with every delivery.
     */
    private var lastEnterTime = 0L
    private var observer: IMMessageObserver? = null

    fun setObserver(observer: IMMessageObserver?) {
        this.observer = observer
    }

    fun register() {
        IMSdk.getInstance().addConsumer(messageConsumer)
    }

    fun unregister() {
        IMSdk.getInstance().removeConsumer(messageConsumer)
        // Removes any pending drain message so no batch is delivered after the consumer is
        // detached.
        handler.removeCallbacksAndMessages(null)
        clearQueues()
    }

    fun clearQueues() {
        if (!messageQueue.isEmpty()) {
            messageQueue.clear()
        }
        if (!recentMessages.isEmpty()) {
            recentMessages.clear()
        }
        lastEnterTime = 0
    }

    /**
     * 解析msgJson并全量派发
     */
    fun parseAndDeliver(msgJsonList: List<String>?) {
        if (msgJsonList.isNullOrEmpty()) {
            return
        }
        // Each message is built with the flag showing whether the current live type is not video.
        val notVideo = LiveRepository.getInstance().liveTypeEnum.isVideo.not()
        val messages = msgJsonList.asSequence()
            .map { LiveCustomMessageParser.parse(it) }
            .filterIsInstance<AbsCRoomMessage>()
            .map { it.build(notVideo) }
            .toList()
        observer?.onMessageComing(Pair(lastEnterTime, messages.toMutableList()))
        recentMessages.addAll(messages)
    }

    /**
     * 发送欢迎语/公告
     */
    fun deliverWelcomeMessages() {
        val messageList = ArrayList<CRoomMessage>()
        val welcome = LiveRepository.getInstance().notice
        val announcement = LiveRepository.getInstance().liveNotice
        if (!TextUtils.isEmpty(welcome)) {
            messageList.add(CRoomWelcomeMessage(welcome).build(false))
        }
        if (!TextUtils.isEmpty(announcement)) {
            // The !! cannot fail here because TextUtils.isEmpty returns true for null.
            messageList.add(CRoomNoticeMessage(announcement!!).build(false))
        }
        if (messageList.isEmpty()) {
            return
        }
        observer?.onMessageComing(Pair(lastEnterTime, messageList.toMutableList()))
        recentMessages.addAll(messageList)
    }

    fun deliverRecentMessages() {
        if (!recentMessages.isEmpty()) {
            // This passes recentMessages itself rather than a copy, so later changes made by
            // deliverBatch show through the list the observer holds.
            observer?.onMessageComing(Pair(lastEnterTime, recentMessages))
        }
    }

    private fun enqueue(message: CRoomMessage) {
        ChatRoomMessageManager.handleMessage(message)
        if (message.needFilter()) {
            return
        }
        // The queue is capped: at 400 queued, the 200 oldest are dropped before the add, leaving
        // 201.
        if (messageQueue.size >= 400) {
            //如果消息特别多，主动销毁一部分消息
            for (i in 1..200) {
                messageQueue.poll()
            }
        }
        messageQueue.add(message)
        // Keeps at most one pending drain; without this check every incoming message would queue
        // another drain.
        if (!handler.hasMessages(1001)) {
            handler.sendEmptyMessage(1001)
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        // Each non-empty drain schedules the next one 300 ms later; a tick that finds the queue
        // empty ends the chain, and the next enqueue starts it again.
        if (msg.what == 1001 && !messageQueue.isEmpty()) {
            val temp = ArrayList<CRoomMessage>()
            var message: CRoomMessage? = messageQueue.poll()
            while (message != null) {
                temp.add(message)
                // Stops at 16 messages; the rest stay queued for the next tick.
                if (temp.size >= 16) {
                    break
                }
                // A run of consecutive enter messages collapses to its first: a queue of E1, E2,
                // E3, T yields the batch E1, T.
                if (message is CRoomEnterMessage) {
                    do {
                        //进入消息丢掉后续连续的进入消息
                        message = messageQueue.poll()
                    } while (message is CRoomEnterMessage)
                } else {
                    message = messageQueue.poll()
                }
            }
            deliverBatch(temp)
            handler.sendEmptyMessageDelayed(1001, 300)
        }
        return true
    }

    private fun deliverBatch(messageBatch: MutableList<CRoomMessage>) {
        if (messageBatch.isEmpty()) {
            return
        }
        observer?.onMessageComing(Pair(lastEnterTime, messageBatch.toMutableList()))
        val current = System.currentTimeMillis()
        // Within 2 s of the last enter batch, an enter message at the head of the batch replaces
        // an enter message at the end of the history instead of being appended, so the history
        // keeps only the newest of them.
        if (current - lastEnterTime <= 2000 && recentMessages.isNotEmpty()) {
            val first = messageBatch.first()
            val previous = recentMessages.last()
            if (previous is CRoomEnterMessage && first is CRoomEnterMessage) {
                recentMessages[recentMessages.size - 1] = first
                // removeAt mutates the batch only after the observer has received its copy; a
                // single-message batch adds nothing beyond the replacement.
                if (messageBatch.size > 1) {
                    messageBatch.removeAt(0)
                    recentMessages.addAll(messageBatch)
                }
            } else {
                recentMessages.addAll(messageBatch)
            }
        } else {
            recentMessages.addAll(messageBatch)
        }
        if (messageBatch.last() is CRoomEnterMessage) {
            lastEnterTime = current
        }
        // When the history exceeds 200, its oldest 100 are removed: 201 entries drop to 101.
        if (recentMessages.size > 200) {
            recentMessages.subList(0, 100).clear()
        }
    }

    /**
     * Receives lastEnterTime and the delivered messages as a pair.
     */
    interface IMMessageObserver {
        fun onMessageComing(data: Pair<Long, List<CRoomMessage>>)
    }
}
