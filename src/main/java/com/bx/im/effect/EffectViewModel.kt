/*
 * Turns batches of IM messages into effect events and posts them to two LiveData fields. Each
 * batch becomes a Runnable in a queue, and the busy flag keeps one batch running at a time; the
 * subscriber's onComplete starts the next one. A batch is scanned on an io thread from its last
 * element to its first. The scan picks at most one custom effect, one Pattern24 effect and one
 * poke event, and results are delivered on the main thread. History batches are gated by an unread
 * counter, and pause and resume control whether results are delivered.
 */
package com.bx.im.effect

import android.app.Application

import androidx.annotation.WorkerThread
import androidx.lifecycle.MutableLiveData

import com.bx.baseim.extension.session.P2pMsgBxCoinGiftAttachment
import com.bx.baseim.model.ATMsgInfo
import com.bx.baseim.model.UIPattern24Model
import com.bx.baseim.model.UIPattern27Model
import com.bx.baseim.model.UIPattern28Model
import com.bx.baseim.msg.IMMessageBase
import com.bx.core.base.viewmodel.BXBaseViewModel
import com.bx.im.gift.EffectManager
import com.bx.im.gift.EffectModel
import com.velvatra.hermes.common.consts.MsgTypeEnum
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.DisposableSubscriber

import java.util.concurrent.ConcurrentLinkedQueue

/**
 * 特效 view model
 *
 * 消息列表被包装成 Runnable 存入队列，若当前没有正在处理的列表则直接取出队列头部的 Runnable 执行。
 * 历史消息只在未读数大于 0 时处理，且只处理接收的消息。
 *
 * 每个列表从新到旧遍历，只处理第一条自定义特效、第一条 Pattern24 特效和第一条彩蛋；
 *   自定义特效立即分发，彩蛋在列表处理完后且没有 Pattern24 特效时才分发
 */
internal class EffectViewModel(application: Application) : BXBaseViewModel(application) {

    // 彩蛋事件
    val pokeEffectLiveData = MutableLiveData<PokeEffectEvent>()

    // 自定义特效事件
    val effectLiveData = MutableLiveData<EffectModel>()

    // 正在处理一条消息循环
    private var busy = false

    // 待处理的消息列表任务
    private val pendingQueue = ConcurrentLinkedQueue<Runnable>()

    /**
     * When false, onNext drops results and marks the batch so the pending queue is cleared on
     * completion.
     */
    private var active = true

    // 提供特效所需的额外信息
    var extraInfoProvider: EffectExtraInfoProvider? = null

    // 剩余待处理的未读历史消息数
    private var unreadCount = Int.MAX_VALUE

    /**
     * Egg data loaded here backs EggManager.matchEvent in findPokeEvent and is released in
     * onCleared.
     */
    init {
        EggManager.loadData()
    }

    /**
     * Queues a history batch only while unread messages remain; e.g. initHistoryUnread 30 with two
     * batches of 20 goes 30 → 10 → -10, so a third call clamps to 0 and returns without queuing.
     */
    fun enqueueHistoryMessages(list: List<IMMessageBase?>, initHistoryUnread: Int) {
        // 通过判断是否为 Int.MAX_VALUE 来控制未读数只初始化一次
        if (unreadCount == Int.MAX_VALUE) {
            unreadCount = initHistoryUnread
        }
        // Besides this clamp, onNext and any matched history batch also set the count to zero,
        // ending further history handling.
        if (unreadCount <= 0) {
            unreadCount = 0
            return
        }
        if (list.isEmpty()) return
        unreadCount -= list.size
        val runnable = Runnable { handleMessageList(list, true) }
        pendingQueue.add(runnable)
        // Runs the queue head at once only when idle; otherwise the subscriber's onComplete polls
        // it later.
        if (!busy) {
            pendingQueue.poll()?.run()
        }
    }

    /**
     * Live batches consider messages from every sender, unlike history batches.
     */
    fun enqueueMessageList(list: List<IMMessageBase?>) {
        if (list.isEmpty()) return
        val runnable = Runnable { handleMessageList(list) }
        pendingQueue.add(runnable)
        if (!busy) {
            pendingQueue.poll()?.run()
        }
    }

    /**
     * 从文本中匹配彩蛋事件
     */
    @WorkerThread
    private fun findPokeEvent(msg: String?): PokeEffectEvent? {
        // Null or empty text never reaches EggManager.
        if (msg.isNullOrEmpty()) return null
        return EggManager.matchEvent(msg)
    }

    /**
     * 生成自定义特效，UIPattern28Model 消息附带额外信息
     */
    @WorkerThread
    private fun handleEffectMessage(msg: IMMessageBase, consumer: (EffectResult) -> Unit) {
        // Only UIPattern28Model messages get extra info, and only when a provider is set; gift
        // attachments pass null.
        val extra = if (msg.msgAttachment is UIPattern28Model) {
            extraInfoProvider?.buildExtraInfo(msg)
        } else {
            null
        }
        // A null model from EffectManager emits nothing, though the caller still marks the custom
        // slot as used.
        EffectManager.createEffectModel(msg, true, extra)?.let {
            consumer(EffectResult(it, null))
        }
    }

    /**
     * [onlyReceived] 是否只处理接收消息
     */
    private fun handleMessageList(list: List<IMMessageBase?>, onlyReceived: Boolean = false) {
        // Cleared in onComplete, in onError, or by the emitter itself when it finds the
        // subscription cancelled.
        busy = true
        val observable = Flowable.create<EffectResult>({ emitter ->
            val resultHandler = { effectResult: EffectResult ->
                if (!emitter.isCancelled) emitter.onNext(effectResult)
            }
            // Held back until the scan ends, so an older Pattern24 message found later can still
            // suppress it.
            var lastPokeEvent: PokeEffectEvent? = null
            // 处理标识，1-自定义特效，2-Pattern24 特效，4-彩蛋
            var processFlag = 0
            // Flags: 1 custom, 2 Pattern24, 4 poke; e.g. flag 5 keeps scanning because bit 2 is
            // unset, while flag 3 stops.
            for (index in list.size - 1 downTo 0) {
                val msg = list.getOrNull(index)
                if (msg == null || (onlyReceived && msg.isReceived.not())) continue
                // 1 和 2 都已处理后停止循环，1 或 2 中任意一个没处理就继续
                if (processFlag and 3 == 3) break
                // Once bit 1 is set, a further gift or UIPattern28Model message falls through this
                // branch and the loop moves on.
                if (msg.msgAttachment is P2pMsgBxCoinGiftAttachment || msg.msgAttachment is UIPattern28Model) {
                    if (processFlag and 1 != 1) {
                        // 普通自定义特效
                        handleEffectMessage(msg, resultHandler)
                        processFlag = processFlag or 1
                        continue
                    }
                } else if (msg.isReceived && msg.msgAttachment is UIPattern24Model) {
                    // Only received Pattern24 messages count; after bit 2 is set, later ones are
                    // skipped.
                    if (processFlag and 2 != 2) {
                        dispatchPatternEffect(msg, resultHandler)
                        processFlag = processFlag or 2
                    }
                    continue
                } else if (msg.msgAttachment is UIPattern27Model || msg.imMessage.msgType == MsgTypeEnum.text) {
                    // Text content goes to the egg matcher, and UIPattern27Model content goes
                    // through the AT-split parser.
                    if ((processFlag and 2 != 2) && (processFlag and 4 != 4)) {
                        // 彩蛋只处理一次
                        lastPokeEvent = if (msg.imMessage.msgType == MsgTypeEnum.text) {
                            findPokeEvent(msg.imMessage.content)
                        } else {
                            parsePokeEventFromAttachment(msg.msgAttachment)
                        }
                        // A failed match leaves bit 4 clear, so older messages are still tried.
                        if (lastPokeEvent != null) {
                            processFlag = processFlag or 4
                        }
                    }
                } else {
                    continue
                }
            }
            // 接收消息已经读过，因此置空
            if (onlyReceived && processFlag != 0) {
                // Posted to the main thread, where the other unreadCount changes happen.
                AndroidSchedulers.mainThread().scheduleDirect { unreadCount = 0 }
            }
            // 没有 Pattern24 特效时分发彩蛋
            if (processFlag and 2 != 2 && lastPokeEvent != null) {
                resultHandler(EffectResult(null, lastPokeEvent))
            }
            if (!emitter.isCancelled) emitter.onComplete()
            // Cleared here only when onComplete will not be delivered.
            if (emitter.isCancelled) busy = false
        }, BackpressureStrategy.DROP)
        val subscriber = object : DisposableSubscriber<EffectResult>() {

            // Set when a poke event is delivered or a result arrives while paused; onComplete then
            // discards all queued batches instead of running the next.
            private var out = false

            override fun onComplete() {
                busy = false
                if (out) {
                    pendingQueue.clear()
                } else {
                    pendingQueue.poll()?.run()
                }
            }

            // Errors clear busy without polling, so queued batches wait until a later enqueue call
            // finds the model idle.
            override fun onError(t: Throwable?) {
                busy = false
            }

            override fun onNext(effectResult: EffectResult?) {
                // 收到特效结果后未读数清零
                unreadCount = 0
                if (!active) {
                    out = true
                    return
                }
                effectResult?.effectModel?.let {
                    effectLiveData.setValue(it)
                }
                effectResult?.pokeEffectEvent?.let {
                    out = true
                    pokeEffectLiveData.setValue(it)
                }
            }
        }
        // The scan runs on io and delivery on the main thread; the subscriber is registered
        // through addDisposable.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber)
        addDisposable(subscriber)
    }

    private fun parsePokeEventFromAttachment(attachment: MsgAttachment?): PokeEffectEvent? {
        if (attachment == null || attachment !is UIPattern27Model) return null
        val content = attachment.patternData?.content
        val atList = attachment.patternData?.atList
        if (content == null || atList == null) {
            return null
        }
        // 按 AT 的位置切分文本，逐段匹配彩蛋
        try {
            var start = 0
            atList.forEach { atInfo: ATMsgInfo ->
                // 从一个 AT 到下一个 AT 之间必须至少要有一个字符
                if (atInfo.spanStart > start && atInfo.spanStart < content.length) {
                    content.substring(start, atInfo.spanStart).trim().let { key ->
                        findPokeEvent(key)?.let { pokeEffectEvent ->
                            return pokeEffectEvent
                        }
                    }
                }
                start = atInfo.spanEnd
            }
            if (start < content.length - 1) {
                content.substring(start, content.length).trim().let { key ->
                    findPokeEvent(key)?.let { pokeEffectEvent ->
                        return pokeEffectEvent
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception, such as substring failing on spans outside the text, yields no event.
            return null
        }
        return null
    }

    @WorkerThread
    private fun dispatchPatternEffect(ctx: IMMessageBase, consumer: (EffectResult) -> Unit) {
        // The caller has already checked that the attachment is UIPattern24Model.
        val attachment = ctx.msgAttachment as UIPattern24Model
        attachment.patternData?.let {
            // Without patternData nothing is emitted, yet the caller still sets bit 2.
            val pokeEffectEvent = PokeEffectEvent(it.image, attachment.count, 1, null)
            consumer(EffectResult(null, pokeEffectEvent))
        }
    }

    /**
     * Results arriving while paused set out, so the current batch's completion clears the pending
     * queue.
     */
    fun pause() {
        active = false
    }

    /**
     * Clearing busy lets the next enqueue call run the queue head without waiting for an earlier
     * batch to complete.
     */
    fun resume() {
        active = true
        busy = false
    }

    override fun onCleared() {
        // Releases the egg data loaded in init.
        EggManager.release()
        super.onCleared()
    }
}
