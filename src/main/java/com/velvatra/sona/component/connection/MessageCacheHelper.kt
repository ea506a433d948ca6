/*
 * Remembers recent message ids so that repeats can be detected. Ids are kept in a FIFO list with
 * their arrival time, and also in a set for fast lookup; both are always changed together. Entries
 * leave when they pass timeoutDuration, or when the list reaches maxSize and the oldest must make
 * room. When checkDuration is positive and a looper is given, a handler task clears expired
 * entries every checkDuration ms until cancelCleanup is called.
 */
package com.velvatra.sona.component.connection

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import java.util.LinkedList

class MessageCacheHelper(
        private var arrivalMessageSwitch: Boolean,
        private var maxSize: Int,
        private var checkDuration: Long,
        private var timeoutDuration: Long,
        looper: Looper?
) {
    private val messageList = LinkedList<CacheMessage>()
    private val messageIds = HashSet<String>()
    /**
     * Re-posts itself after each run, so the check keeps repeating until cancelCleanup removes it.
     */
    private var cleanupTask = Runnable {
        AppMethodBeat.i(45654);
        //执行检测
        removeExpired()
        //设置下一条检测
        scheduleCleanup()
        AppMethodBeat.o(45654);
    }

    private var handler: Handler? = null;

    init {
        AppMethodBeat.i(45668);
        // With no looper, or a checkDuration of zero or less, there is no handler, and expiry only
        // happens when the list is full.
        if (checkDuration > 0) {
            looper?.let {
                handler = Handler(it)
            };
            //启动检测任务
            scheduleCleanup()
        }
        AppMethodBeat.o(45668);
    }

    public val isArrivalSwitchOn: Boolean
        get() = arrivalMessageSwitch;


    fun addMessage(messageId: String?) {
        AppMethodBeat.i(45660);
        if (TextUtils.isEmpty(messageId)) {
            AppMethodBeat.o(45660);
            return
        }
        //当前消息队列满了触发检测
        if (messageList.size >= maxSize) {
            removeExpired();
        }
        //检查清理过同时还是满的，那就移除最老的
        if (messageList.size >= maxSize) {
            //移除最老的消息
            val message = messageList.poll()
            messageIds.remove(message?.messageId ?: "");
        }

        //加入新消息
        val cacheMessage: CacheMessage = CacheMessage(messageId!!, System.currentTimeMillis());
        messageList.offer(cacheMessage);
        messageIds.add(messageId);
        AppMethodBeat.o(45660);
    }


    fun containsMessage(messageId: String?): Boolean {
        AppMethodBeat.i(45661);
        if (TextUtils.isEmpty(messageId)) {
            AppMethodBeat.o(45661);
            return false
        }

        if(messageId in messageIds){
            AppMethodBeat.o(45661);
            return true
        }else{
            AppMethodBeat.o(45661);
            return false
        }
    }

    private fun removeExpired() {
        AppMethodBeat.i(45663);
        //移除过期消息
        if (!messageList.isEmpty()) {
            val iterator: MutableIterator<CacheMessage> = messageList.iterator()
            while (iterator.hasNext()) {
                val cacheMessage: CacheMessage = iterator.next();
                // Entries are in arrival order, so the first one younger than timeoutDuration ends
                // the sweep. With a 5000 ms timeout, an entry 6000 ms old is removed and one 2000
                // ms old stops the loop.
                if (System.currentTimeMillis() - cacheMessage.cacheTime < timeoutDuration) {
                    break;
                }
                iterator.remove()
                messageIds.remove(cacheMessage.messageId);
            }
        }
        AppMethodBeat.o(45663);
    }

    private fun scheduleCleanup() {
        AppMethodBeat.i(45664);
        handler?.postDelayed(cleanupTask, checkDuration);
        AppMethodBeat.o(45664);
    }

    fun cancelCleanup() {
        AppMethodBeat.i(45666);
        // Clears every pending callback on this handler, including the repeating cleanup task.
        handler?.removeCallbacksAndMessages(null)
        AppMethodBeat.o(45666);
    }
}
