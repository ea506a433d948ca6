/*
 * Turns presses on a view into counted taps and a timed long-press mode, and offers short
 * scale-and-fade entry animations for related views. The touch listener posts a delayed task when
 * a press starts and cancels it when the press ends, while the click listener counts taps. The
 * touch listener always returns false, so the view's own click handling still runs. A held press
 * switches the helper from the normal state to the long-press state and reports it, releasing
 * reports the end, and reset() returns to the normal state. Callers register callbacks through the
 * setters and must call setEnabled(true) before long-press or tap completion takes effect.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.helper

import android.animation.Animator
import android.graphics.Rect
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import com.ixrovio.baselive.LivePreference
import com.mivomex.common.view.RewardCountDownView
import com.velvatra.lux.utils.LuxScreenUtil

class LongClickEventHelper(private val view: View) {
    private val slowDelay = 600L // 从普通态进入长按态的延时
    private val fastDelay = 200L // 长按变换的间隔时长
    /**
     * Value of currentState in the long-press mode; resettingState (0) is the normal mode that
     * reset() restores.
     */
    private val state = 1
    private var resettingState = 0

    private var onClickCallback: (() -> Unit)? = null
    private var onStateChangedCallback: ((Boolean) -> Unit)? = null
    private var onReleaseCallback: (() -> Unit)? = null
    private var onCompleteCallback: (() -> Unit)? = null

    /**
     * The handler is bound to the looper of the constructing thread, so the helper must be built
     * on a thread that has one, normally the main thread.
     */
    private val handler = Handler()
    private val rect = Rect()

    private var currentState = 0 // 当前的状态：普通态 / 长按态
    /**
     * -1 means there is no tap quota; with the preference on it starts at 5, and long-press stays
     * off until it reaches 0.
     */
    private var clickCount = -1 // 点击计数，计数未用完时不处理长按
    private var interruptCallback = false // 此次事件因触摸异常是否需要暂停callback
    private var running = false // 长按的任务是否正在执行
    private var scheduled = false // 长按的任务是否正在调度
    private var enabled = false // 是否允许长按
    private var lastClickTime = System.currentTimeMillis()

    companion object {
        fun animateIn(view: View) {
            view.run {
                alpha = 0f
                scaleX = 0f
                scaleY = 0f
                // The pivot is the bottom-right corner, so the view grows out of that corner;
                // width and height are still 0 if the view has not been laid out.
                pivotX = width.toFloat()
                pivotY = height.toFloat()
                animate().cancel()
                animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).start()
            }
        }

        fun animateCountDown(downView: RewardCountDownView) {
            downView.run {
                restartCountDown()
                scaleX = 0.7f
                scaleY = 0.7f
                animate().cancel()
                animate().scaleY(1.0f).scaleX(1.0f).setDuration(200).start()
            }
        }

        fun animateEnter(view: View) {
            view.run {
                // The pivot is at least 132 dp on each axis, so a smaller view scales toward a
                // point at or beyond its bottom-right corner.
                pivotX = maxOf(width, LuxScreenUtil.dp2px(132.0f)).toFloat()
                pivotY = maxOf(height, LuxScreenUtil.dp2px(132.0f)).toFloat()
                alpha = 1f
                scaleX = 0.7f
                scaleY = 0.7f
                animate().cancel()
                animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(200).start()
            }
        }

        fun animateGuide(view: View) {
            view.run {
                alpha = 0f
                scaleX = 0.8f
                scaleY = 0.8f
                animate().cancel()
                animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(200).setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        visibility = View.VISIBLE
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    // Hides the view 1200 ms after the animation ends, and skips both steps if the
                    // view has been detached in the meantime.
                    override fun onAnimationEnd(animation: Animator) {
                        if (!isAttachedToWindow) return
                        postDelayed(Runnable {
                            if (!isAttachedToWindow) return@Runnable
                            visibility = View.GONE
                        }, 1200)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                }).start()

            }
        }
    }

    init {
        rect.set(0, 0, LuxScreenUtil.dp2px(132.0f), LuxScreenUtil.dp2px(156.0f))
        val preference = LivePreference.getInstance()
        if (preference.isClickCountEnabled()) {
            clickCount = 5
        }
        view.setOnClickListener {
            // Taps count only in the normal state, and a tap less than 300 ms after the last
            // counted one, or after reset, is dropped.
            if (currentState == resettingState) {
                if (System.currentTimeMillis() - lastClickTime < 300) {
                    return@setOnClickListener
                }
                lastClickTime = System.currentTimeMillis()
                onClickCallback?.invoke()
                // Example: starting at 5, five counted taps give 4, 3, 2, 1, 0; the fifth fires
                // onComplete and records completion only if enabled, and a count of 0 or -1 is
                // left untouched.
                when {
                    clickCount > 1 -> {
                        clickCount -= 1
                    }
                    clickCount == 1 -> {
                        clickCount -= 1
                        if (enabled) {
                            onCompleteCallback?.invoke()
                            LivePreference.getInstance().finishClickCount()
                        }
                    }
                }
            }
        }
        view.setOnTouchListener { _, event ->
            if (!enabled || clickCount >= 1)
                return@setOnTouchListener false
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    interruptCallback = false
                    running = false
                    scheduleLongPress()
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    // Marks the press as over, so a task that is still pending does nothing if it
                    // runs.
                    interruptCallback = true
                    finishPress()
                }
            }
            return@setOnTouchListener false
        }
    }

    private fun scheduleLongPress() {
        if (!scheduled) {
            scheduled = true
            // Example: the first hold in the normal state fires after 600 ms; once in the
            // long-press state, each new press fires after 200 ms.
            val delay = when (currentState) {
                resettingState -> slowDelay
                else -> fastDelay  // 长按中的变换间隔时长
            }
            handler.postDelayed(object : Runnable {
                override fun run() {
                    when {
                        // Each guard returns with scheduled still true, so no other task is posted
                        // until finishPress or reset clears it.
                        !view.isAttachedToWindow -> return // 未附着到window
                        !view.isPressed -> return // 不是按钮被按下的状态
                        interruptCallback -> return // 触摸异常打断了
                    }
                    // 1.修改长按标记
                    scheduled = false
                    running = true
                    // currentState是普通态就报true，长按态报false
                    onStateChangedCallback?.invoke(currentState == resettingState)
                    currentState = state
                    // The task posts no repeat and clears this handler's queue, so each press
                    // fires at most once.
                    handler.removeCallbacksAndMessages(null)
                }
            }, delay)
        }
    }

    private fun finishPress() {
        // onRelease fires only for a press whose delayed task actually ran.
        if (running && currentState == state) {
            onReleaseCallback?.invoke()
        }
        // 2.重置标记
        running = false
        scheduled = false
        handler.removeCallbacksAndMessages(null)
    }

    fun setOnClickCallback(listener: (() -> Unit)?) {
        this.onClickCallback = listener
    }

    fun setOnStateChangedCallback(listener: ((Boolean) -> Unit)?) {
        this.onStateChangedCallback = listener
    }

    fun setOnReleaseCallback(listener: (() -> Unit)?) {
        this.onReleaseCallback = listener
    }

    fun setOnCompleteCallback(listener: (() -> Unit)?) {
        this.onCompleteCallback = listener
    }

    fun setEnabled(enable: Boolean) {
        this.enabled = enable
    }

    /**
     * Returns to the normal state, so taps are counted again and the next hold waits the 600 ms
     * delay; it also restarts the 300 ms tap debounce.
     */
    fun reset() {
        running = false
        scheduled = false
        interruptCallback = false
        currentState = resettingState
        lastClickTime = System.currentTimeMillis()
        handler.removeCallbacksAndMessages(null)
    }
}
