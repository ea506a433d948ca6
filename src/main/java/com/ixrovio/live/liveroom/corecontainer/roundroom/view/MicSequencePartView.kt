/*
 * Shows a floating, draggable panel with the user's place in the mic queue, or an elapsed push
 * timer once they are on mic. showSequence is the entry point. It records the parent's size,
 * falling back to the screen size, switches between the prepare panel and the pushing panel, and
 * starts or stops the timer. onInterceptTouchEvent records the down point and takes over the
 * gesture once movement passes touchSlop. onTouchEvent then moves the view by raw-coordinate
 * deltas, clamped to the stored parent size. setLandscape swaps that stored size between
 * orientations and repositions the view.
 */
package com.ixrovio.live.liveroom.corecontainer.roundroom.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.live.R
import com.velvatra.lux.utils.LuxScreenUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.live_layout_mic_sequence_part.view.*

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class MicSequencePartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.live_layout_mic_sequence_part, this, true)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Starts just below a 16:9 area of the screen width; for example, a width of 1080 gives
        // 1080 * 9 / 16 = 607 after integer division.
        translationY = (LuxScreenUtil.getScreenWidth() * 9 / 16).toFloat()
        DinFontUtils.applyAlternateTypeface(tvMicSequence)
        DinFontUtils.applyAlternateTypeface(tvPushTime)
        // Stays invisible until showSequence(true) is called.
        visibility = View.INVISIBLE
    }

    /** 计时回调 */
    private var timerCallback: ((String) -> Unit)? = null

    /**
     * 设置准备、下麦的点击
     */
    fun setOnMicClickListener(onPrepareClick: () -> Unit, onGetOffClick: () -> Unit) {
        llPrepare.setOnClickListener { onPrepareClick() }
        btnGetOff.setOnClickListener { onGetOffClick() }
    }

    /**
     * 设置计时回调, 每秒回调时间
     */
    fun setOnTimerCallback(callback: (String) -> Unit) {
        timerCallback = callback
    }

    /**
     * 隐藏麦序View
     */
    fun hide() {
        showSequence(false)
    }

    /*-------------------------------------------- 上屏逻辑 --------------------------------------------*/

    //父布局高
    private var parentHeight = 0

    //父布局宽
    private var parentWidth = 0

    /** 计时器 */
    private var pushTimer: Disposable? = null

    /**
     * 显示麦序
     * @param show 显示与否
     * @param onMic 是否上麦
     * @param index 麦序号
     * @param isReady 是否准备好
     */
    fun showSequence(show: Boolean = false, onMic: Boolean = false, index: Int = -1, isReady: Boolean = false) {
        //禁止父布局拦截触摸事件
        parent.requestDisallowInterceptTouchEvent(true)
        if (show) {
            // This needs the view attached to a ViewGroup parent; parent is also dereferenced
            // above, before the show check.
            val group = parent as ViewGroup
            parentHeight = group.height
            parentWidth = group.width
            // Before the parent is laid out its size is zero, so the screen size is used as the
            // drag bounds instead.
            if (parentHeight <= 0) {
                parentHeight = LuxScreenUtil.getScreenHeight()
            }
            if (parentWidth <= 0) {
                parentWidth = LuxScreenUtil.getScreenWidth()
            }
            isFocusable = true
            isClickable = true
            visibility = View.VISIBLE
            if (onMic) {
                // Restarts the timer from 00:00 on every call with onMic set, even if one is
                // already running.
                startPushTimer()
                llPrepare.visibility = View.GONE
                clPushing.visibility = View.VISIBLE
            } else {
                // Stops the timer when dropping back to the queue, so timerCallback no longer
                // fires.
                pushTimer?.dispose()
                pushTimer = null
                llPrepare.visibility = View.VISIBLE
                clPushing.visibility = View.GONE
                // index is zero-based and shown one-based; the default of -1 shows "No.0".
                tvMicSequence.text = "No.${index + 1}"
                setReadyStatusVisible(isReady)
            }
        } else {
            pushTimer?.dispose()
            pushTimer = null
            // Hiding uses GONE, while init starts the view as INVISIBLE.
            visibility = View.GONE
        }
    }

    /**
     * 控制准备状态的显示与隐藏
     */
    fun setReadyStatusVisible(isReady: Boolean) {
        if (isReady) {
            ivMicStatusReady.visibility = View.VISIBLE
        } else {
            ivMicStatusReady.visibility = View.GONE
        }
    }

    /**
     * 横屏竖屏展示UI调整
     */
    fun setLandscape(isVertical: Boolean) {
        // Uses the larger and smaller stored sides, so repeated calls in the same orientation give
        // the same result; 1080x1920 becomes height 1920 and width 1080 when vertical, and the
        // reverse otherwise.
        val h = max(parentHeight, parentWidth)
        val w = min(parentHeight, parentWidth)
        if (isVertical) {
            parentHeight = h
            parentWidth = w
            translationX = 0f
            translationY = (parentWidth * 9 / 16).toFloat()
        } else {
            parentHeight = w
            parentWidth = h
            translationX = 0f
            // In landscape the horizontal offset is cleared and the view is shifted up by 48dp.
            translationY = -LuxScreenUtil.dpToPx(48f).toFloat()
        }
        // Clears the stored point; the next ACTION_DOWN in onInterceptTouchEvent sets it again
        // before any drag.
        lastTouchX = 0f
        lastTouchY = 0f
    }

    private var lastTouchX = 0f
    private var lastTouchY = 0f
    /**
     * A 2dp threshold in pixels; moves below it still let children receive taps.
     */
    private val touchSlop = LuxScreenUtil.dp2px(this.context, 2.0f)

    /**
     * 用以确保触摸事件交给本控件处理
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Repeats the request on every event, because ViewGroup clears the disallow flag when a
        // new gesture starts.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 根据触摸事件，判断是否拦截对childView的touch处理
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        val touchX = event.rawX
        val touchY = event.rawY
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = touchX
                lastTouchY = touchY
            }
            MotionEvent.ACTION_MOVE -> {
                // Past the threshold on either axis, returning true cancels the child's gesture
                // and routes the rest of it to onTouchEvent, so a drag that starts on a button
                // doesn't click it.
                if (abs(touchX - lastTouchX) >= touchSlop || abs(touchY - lastTouchY) >= touchSlop) {
                    return true
                }
            }
        }
        // Down events and small moves fall through, so taps still reach llPrepare and btnGetOff.
        return super.onInterceptTouchEvent(event)
    }

    /**
     * 控件自身响应touch事件
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val touchX = event.rawX
        val touchY = event.rawY

        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                // Raw screen coordinates are used because view-local coordinates would shift as
                // the view itself moves; going from 500 to 530 moves the view 30px right before
                // clamping.
                val offsetX = touchX - lastTouchX
                val offsetY = touchY - lastTouchY
                val orgLeft = x
                val orgTop = y

                // x and y include translation, so assigning them updates translationX and
                // translationY.
                val targetX = clampX(orgLeft + offsetX)
                val targetY = clampY(orgTop + offsetY)

                x = targetX
                y = targetY

                lastTouchX = touchX
                lastTouchY = touchY
            }
        }
        return super.onTouchEvent(event)
    }

    /** 用以防止控件拖拽到界面外的边距，这边设置为0 */
    private var touchPadding = Rect(0, 0, 0, 0)

    /**
     * 调整最终控件X的坐标
     */
    private fun clampX(orgLeft: Float): Float {
        var targetX = orgLeft
        // Limits the left edge to between 0 and parentWidth - width; a parent of 1080 and a width
        // of 300 allow x from 0 to 780.
        if (targetX > parentWidth - touchPadding.right - width) {
            targetX = (parentWidth - touchPadding.right - width).toFloat()
        } else if (targetX < touchPadding.left) {
            targetX = touchPadding.left.toFloat()
        }
        return targetX
    }

    /**
     * 调整最终控件Y的坐标
     */
    private fun clampY(orgTop: Float): Float {
        var targetY = orgTop
        // Same for the top edge: a parent of 1920 and a height of 200 allow y from 0 to 1720.
        if (targetY > parentHeight - touchPadding.bottom - height) {
            targetY = (parentHeight - touchPadding.bottom - height).toFloat()
        } else if (targetY < touchPadding.top) {
            targetY = touchPadding.top.toFloat()
        }
        return targetY
    }

    /**
     * 开启推流计时器
     */
    private fun startPushTimer() {
        pushTimer?.dispose()
        // Resets the size, because a previous run may have shrunk it past the one-hour mark.
        tvPushTime.textSize = 16f
        tvPushTime.text = "00:00"
        var second = 0L
        // interval emits 0 at once and then each second; it counts elapsed seconds, and observeOn
        // moves view updates to the main thread.
        pushTimer = Observable.interval(0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                //超时一小时修改字体大小以及格式
                if (second < 3600 && it >= 3600) {
                    // second holds the previous tick, so the font shrinks only when the count
                    // first reaches 3600.
                    tvPushTime.textSize = 14f
                }
                // 75 gives "01:15" and 3725 gives "01:02:05"; HH wraps after 24 hours.
                val formatDate = if (it >= 3600) {
                    SimpleDateFormat("HH:mm:ss", Locale.CHINA)
                } else {
                    SimpleDateFormat("mm:ss", Locale.CHINA)
                }
                // 按经过时长格式化，不受设备时区影响
                formatDate.timeZone = TimeZone.getTimeZone("GMT")
                // Seconds are converted to milliseconds since the epoch, which the GMT formatter
                // prints as elapsed time.
                val time = formatDate.format(Date(it * 1000))
                tvPushTime.text = time
                // The callback receives the same string that is displayed on each tick.
                timerCallback?.invoke(time)
                second = it
            }
    }

    /**
     * 关闭推流计时
     */
    override fun onDetachedFromWindow() {
        // Stops the ticks once the view leaves the window, so they no longer touch its views.
        pushTimer?.dispose()
        pushTimer = null
        super.onDetachedFromWindow()
    }
}
