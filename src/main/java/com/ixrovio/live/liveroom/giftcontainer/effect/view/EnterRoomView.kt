/*
 * Shows room entrance banners one at a time. Enter messages go into a priority queue ordered by
 * UserEnterComparator, and showNext polls the head only while nothing is showing. show then sends
 * the message to the noble view or the regular user view, together with queryNextCallback. When
 * that callback runs while the view is attached, it clears the showing flag and polls again, so
 * the display is chained through the child views. Exit messages, clearAll and detaching remove
 * entries from the queue or empty it.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.isLiveUser
import com.ixrovio.baselive.im.msg.CRoomEnterMessage
import com.ixrovio.baselive.im.msg.CRoomExitMessage
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectParameter
import com.mivomex.common.util.ResourceUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil

import java.util.PriorityQueue

import kotlin.math.max

/**
 * 进入房间动画
 *
 */
class EnterRoomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * 11 is only the starting capacity; the order comes entirely from UserEnterComparator.
     */
    private val enterMessageQueue = PriorityQueue<CRoomEnterMessage>(11, UserEnterComparator())
    /**
     * Child views receive this callback on each show. If it is invoked while the view is detached
     * it does nothing, and showing keeps its value.
     */
    private val queryNextCallback: () -> Unit = object : () -> Unit {
        override fun invoke() {
            if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4967, 0).isSupported) {
                return
            }
            AppMethodBeat.i(54303)
            // Both branches call AppMethodBeat.o, so the i/o pair stays balanced.
            if (!isAttachedToWindow) {
                AppMethodBeat.o(54303)
            } else {
                // showing must be cleared first; otherwise the guard in showNext would return at
                // once and the queue would never advance.
                showing = false
                showNext()
                AppMethodBeat.o(54303)
            }
        }
    }
    private var allowAllUsers = true

    /**
     *设置是否允许所有入房消息进入队列等待显示, 否则只显示富豪消息
     */
    fun setAllowAllUsers(allow: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(allow), this, false, 4968, 0).isSupported) {
            return
        }
        AppMethodBeat.i(54304)
        allowAllUsers = allow
        // Turning the flag off also discards the queue and resets both child views; turning it on
        // keeps the current state.
        if (!allow) {
            clearAll()
        }
        AppMethodBeat.o(54304)
    }

    /**
     * 清除数据
     */
    fun clearAll() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4968, 1).isSupported) {
            return
        }
        AppMethodBeat.i(54305)
        // Clearing the flag lets the next enter message start straight away instead of waiting for
        // a callback.
        showing = false
        enterMessageQueue.clear()
        (findCachedView(R.id.userEnterRoomView) as UserEnterRoomView).reset()
        (findCachedView(R.id.nobleUserEnterRoomView) as NobleUserEnterRoomView).reset()
        AppMethodBeat.o(54305)
    }

    /**
     * 更新底部边缘
     *
     * @param effectParameter [EffectParameter]
     */
    fun applyParameter(effectParameter: EffectParameter) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(effectParameter), this, false, 4968, 2).isSupported) {
            return
        }
        AppMethodBeat.i(54306)
        // In allow-all mode, both children are moved by the same bottomEdge. Otherwise only the
        // noble view moves, and its position is derived from frame.
        if (allowAllUsers) {
            (findCachedView(R.id.userEnterRoomView) as UserEnterRoomView).translationY =
                effectParameter.bottomEdge.toFloat()
            (findCachedView(R.id.nobleUserEnterRoomView) as NobleUserEnterRoomView).translationY =
                effectParameter.bottomEdge.toFloat()
        } else {
            updateNobleTranslation(effectParameter.frame)
        }
        AppMethodBeat.o(54306)
    }

    /**
     * 用户进入房间消息
     */
    fun onEnterMessage(enterMessage: CRoomEnterMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(enterMessage), this, false, 4968, 3).isSupported) {
            return
        }
        AppMethodBeat.i(54307)
        // The cap applies only to users who are not live users. With 101 queued messages, a normal
        // user's message is dropped, but at exactly 100 it still passes.
        if (enterMessageQueue.size > 100 && !enterMessage.uid.isLiveUser()) {
            AppMethodBeat.o(54307)
        } else {
            // A message that fails this check is not queued, but showNext still runs and may start
            // a message queued earlier.
            if (allowAllUsers || enterMessage.isNobleType) {
                enterMessageQueue.offer(enterMessage)
            }
            showNext()
            AppMethodBeat.o(54307)
        }
    }

    /**
     * 用户退出房间消息
     */
    fun onExitMessage(msg: CRoomExitMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(msg), this, false, 4968, 4).isSupported) {
            return
        }
        AppMethodBeat.i(54308)
        // Removes every queued message whose uid matches. TextUtils.equals counts two null uids as
        // equal.
        if (!enterMessageQueue.isEmpty()) {
            val iterator: MutableIterator<*> = enterMessageQueue.iterator()
            while (iterator.hasNext()) {
                val roomEnterMessage = iterator.next() as CRoomEnterMessage
                if (TextUtils.equals(roomEnterMessage.uid, msg.uid)) {
                    iterator.remove()
                }
            }
        }
        AppMethodBeat.o(54308)
    }

    private var showing = false

    init {
        AppMethodBeat.i(54315)
        View.inflate(context, R.layout.live_enter_room_layout, this)
        AppMethodBeat.o(54315)
    }

    private fun updateNobleTranslation(top: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(top), this, false, 4968, 6).isSupported) {
            return
        }
        AppMethodBeat.i(54310)
        // For example, if top is 40 and qb_px_64 resolves to 64 px, max is 64. With a 2000 px
        // screen and a 60 px status bar that gives 1876, minus the qb_px_160 size.
        val minHeight = ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_64)
        val max = max(top, minHeight)
        val bottomEdge =
            (LuxScreenUtil.getScreenHeight() - QMUIStatusBarHelper.getStatusbarHeight(context) - max).toFloat() -
                    ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_160).toFloat()
        val noble = findCachedView(R.id.nobleUserEnterRoomView) as NobleUserEnterRoomView
        noble.translationY = bottomEdge
        AppMethodBeat.o(54310)
    }

    private fun showNext() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4968, 7).isSupported) {
            return
        }
        AppMethodBeat.i(54311)
        // Leave queued messages in place while one is still on screen
        if (showing) {
            AppMethodBeat.o(54311)
            return
        }
        // poll removes the head as chosen by the comparator, and returns null when the queue is
        // empty.
        val message = enterMessageQueue.poll()
        if (message == null) {
            AppMethodBeat.o(54311)
        } else {
            show(message)
            AppMethodBeat.o(54311)
        }
    }

    private fun isNobleMessage(message: CRoomEnterMessage): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(message), this, false, 4968, 8)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(54312)
        // Routing uses dynamicEnterSpecial.isDynamic, which is a different property from the
        // isNobleType check that admits messages in onEnterMessage.
        val isDynamic = message.dynamicEnterSpecial?.isDynamic.booleanOrFalse()
        AppMethodBeat.o(54312)
        return isDynamic
    }

    private fun show(message: CRoomEnterMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(message), this, false, 4968, 9).isSupported) {
            return
        }
        AppMethodBeat.i(54313)
        // The flag is set before the child receives the callback, so a callback that fires during
        // show still clears it afterwards.
        showing = true
        if (isNobleMessage(message)) {
            (findCachedView(R.id.nobleUserEnterRoomView) as NobleUserEnterRoomView).show(
                message,
                queryNextCallback
            )
        } else {
            (findCachedView(R.id.userEnterRoomView) as UserEnterRoomView).show(
                message,
                queryNextCallback
            )
        }
        AppMethodBeat.o(54313)
    }

    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4968, 10).isSupported) {
            return
        }
        AppMethodBeat.i(54314)
        super.onDetachedFromWindow()
        // Detaching empties the queue but leaves the showing flag unchanged.
        enterMessageQueue.clear()
        AppMethodBeat.o(54314)
    }

    private var viewCache: HashMap<Int?, View?>? = null

    /**
     * Same lazy id-to-view caching as in EffectView. A null result is stored but searched for
     * again on the next call.
     */
    fun findCachedView(id: Int): View? {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(id), this, false, 4968, 11)
        if (result.isSupported) {
            return result.result as View?
        }
        AppMethodBeat.i(54318)
        val cache = viewCache ?: HashMap<Int?, View?>().also { viewCache = it }
        var view = cache[id]
        if (view == null) {
            view = findViewById(id)
            cache[id] = view
        }
        AppMethodBeat.o(54318)
        return view
    }
}
