/*
 * Shows a countdown as hours, minutes and seconds in a text view, with each number and each
 * divider drawn through its own PaddingSpan. start fixes an end time in whole seconds of
 * SystemClock.elapsedRealtime. updateTicking then decides, from the running, finished, shown and
 * screen or window visibility flags, whether a runnable posted every second keeps redrawing the
 * text. Each tick subtracts the current second from the end time, splits the rest with splitTime
 * and refills one reused SpannableStringBuilder. Spans are cached per position, so style setters
 * reach spans already on screen. At zero the view marks itself finished, stops ticking and
 * notifies countDownEndListener.
 */
package com.bx.bxui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.bx.bxui.R
import com.velvatra.lux.utils.dpToPx

/**
 * @desc : 倒计时控件
 */
@SuppressLint("ViewConstructor")
class CountDownTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) :
    AppCompatTextView(context, attrs, defStyleAttr) {
    // 数字背景色
    var numberBg: Int? = 0x1AFF9808
        set(value) {
            // Each style setter stores the value for spans created later and pushes it into every
            // cached span, because buildText reuses those same span objects on every tick.
            field = value
            for (span in numberSpans) {
                // A null color clears the span's stored color but keeps its old paint, so
                // PaddingSpan.draw then skips the background.
                span.setBgColor(value)
            }
        }

    // 分隔符文字
    var dividerText: String = ":"

    // 分隔符文字前后间距
    var dividerPadding: Int = 0
        set(value) {
            field = value
            for (span in dividerSpans) {
                // Divider spans take this padding on the left and right only; their top and bottom
                // padding stay at the 0 that getDividerSpan passes when it creates them.
                span.setPaddingLeft(value)
                span.setPaddingRight(value)
            }
        }

    // 分隔符文字宽度
    var dividerWidth: Int = 0
        set(value) {
            field = value
            for (span in dividerSpans) {
                span.setFixedWidth(value)
            }
        }

    // 数字背景宽度
    var numberBackgroundWidth: Int = 0
        set(value) {
            field = value
            for (span in numberSpans) {
                span.setFixedWidth(value)
            }
        }

    // 数字背景高度
    var numberBackgroundHeight: Int = 0
        set(value) {
            field = value
            for (span in numberSpans) {
                span.setFixedHeight(value)
            }
        }

    // 数字背景圆角半径
    var numberBackgroundRadius: Int = dpToPx(2f)
        set(value) {
            field = value
            for (span in numberSpans) {
                span.setRadius(value.toFloat())
            }
        }

    // 数字背景文字四周间距
    var numberPadding: Int = 0
        set(value) {
            field = value
            // Only spans that already exist get this value here; getNumberSpan builds new spans
            // from the four single-side fields, not from this one.
            for (span in numberSpans) {
                span.setPaddingLeft(value)
                span.setPaddingRight(value)
                span.setPaddingTop(value)
                span.setPaddingBottom(value)
            }
        }

    // 数字背景文字左间距
    var numberPaddingLeft: Int = 0
        set(value) {
            field = value
            for (span in numberSpans) {
                span.setPaddingLeft(value)
            }
        }

    // 数字背景文字右间距
    var numberPaddingRight: Int = 0
        set(value) {
            field = value
            for (span in numberSpans) {
                span.setPaddingRight(value)
            }
        }

    // 数字背景文字上间距
    var numberPaddingTop: Int = 0
        set(value) {
            field = value
            for (span in numberSpans) {
                span.setPaddingTop(value)
            }
        }

    // 数字背景文字下间距
    var numberPaddingBottom: Int = 0
        set(value) {
            field = value
            for (span in numberSpans) {
                span.setPaddingBottom(value)
            }
        }


    // 是否自动开始
    var autoStart = true

    /**
     * Span caches indexed by position in the text: numberSpans holds hours, minutes and seconds,
     * and dividerSpans holds the dividers between them.
     */
    private val numberSpans = mutableListOf<PaddingSpan>()
    private val dividerSpans = mutableListOf<PaddingSpan>()
    /**
     * Second of SystemClock.elapsedRealtime at which the countdown reaches zero; it is set by
     * start, or by assigning countDownTime while running.
     */
    private var endTimeSeconds: Long = 0L
    /**
     * Created by the first buildText call and cleared and refilled on later calls, so every tick
     * reuses one builder.
     */
    private var textBuilder: SpannableStringBuilder? = null
    var countDownEndListener: CountDownEndListener? = null


    // 是否正在倒计时
    private var running = false

    /**
     * True when the window was last reported visible or the screen on; detaching sets it false.
     */
    private var screenVisible = false
    /**
     * Whether mTickRunnable is scheduled; only updateTicking changes it.
     */
    private var ticking = false
    /**
     * Set when a tick finds no time left and cleared by assigning countDownTime, so a finished
     * countdown stays at zero until it gets a new time.
     */
    private var finished = false

    private val mTickRunnable by lazy {
        object : Runnable {
            override fun run() {
                // The flag is read on every run because updateText may finish the countdown and
                // clear it; the runnable reposts itself only while the flag is still true, which
                // ends the one-second chain.
                if (ticking) {
                    updateText(SystemClock.elapsedRealtime() / 1000)
                    postDelayed(this, 1000L)
                }
            }
        }
    }

    /**
     * Remaining time in milliseconds, of which only whole seconds count; for example, 90500 gives
     * a 90-second countdown.
     */
    var countDownTime: Long = 0
        set(value) {
            field = value
            finished = false
            if (value > 0) {
                // While running, a new value restarts from now. Assigning 60000 sets the end to
                // now plus 60 seconds, then either redraws at once or restarts ticking if the
                // earlier run had finished.
                if (running) {
                    endTimeSeconds = value / 1000 + SystemClock.elapsedRealtime() / 1000
                    if (ticking) {
                        updateText(SystemClock.elapsedRealtime() / 1000)
                    } else {
                        updateTicking()
                    }
                }
            } else {
                // Zero or a negative value pauses. stop acts only while running and clears running
                // before it assigns this property, so the nested call here returns without
                // looping.
                stop()
            }
        }

    init {
        initAttrs(context, attrs)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // start does nothing unless countDownTime is positive and the countdown is not already
        // running, so reattaching does not move an existing end time.
        if (autoStart) {
            start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A detached view must not keep a posted callback, so ticking is switched off here.
        screenVisible = false
        updateTicking()
    }

    override fun onScreenStateChanged(screenState: Int) {
        super.onScreenStateChanged(screenState)
        screenVisible = screenState == View.SCREEN_STATE_ON
        updateTicking()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // updateTicking reads isShown, which reflects this change, so hiding the view or an
        // ancestor pauses the redraws.
        updateTicking()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        screenVisible = visibility == View.VISIBLE
        updateTicking()
    }

    /**
     * 获取第i个分割符的文字样式
     * */
    private fun getDividerSpan(i: Int): PaddingSpan {
        // buildText asks for indices in increasing order starting from 0, so i equals size
        // whenever a new span is needed, and add(i, it) appends it.
        if (i >= dividerSpans.size) {
            PaddingSpan(dividerPadding, 0).apply {
                setFixedWidth(dividerWidth)
            }.also {
                dividerSpans.add(i, it)
            }
        }
        return dividerSpans[i]
    }

    /**
     * 获取第i个数字的文字样式
     * */
    private fun getNumberSpan(i: Int): PaddingSpan {
        if (i >= numberSpans.size) {
            PaddingSpan(
                numberPaddingLeft, numberPaddingTop, numberPaddingRight, numberPaddingBottom
            ).apply {
                setFixedWidth(numberBackgroundWidth)
                setFixedHeight(numberBackgroundHeight)
                setRadius(numberBackgroundRadius.toFloat())
                setBgColor(numberBg)
            }.also {
                numberSpans.add(i, it)
            }
        }
        return numberSpans[i]
    }

    /**
     * 初始化属性
     * */
    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.CountDownTextView)

        // Each attribute is applied only when present, so the defaults in code hold otherwise; the
        // property setters run, but no spans exist yet at construction.
        if (ta.hasValue(R.styleable.CountDownTextView_numberBackgroundColor)) {
            this.numberBg = ta.getColor(R.styleable.CountDownTextView_numberBackgroundColor, 0)
        }

        if (ta.hasValue(R.styleable.CountDownTextView_numberBackgroundWidth)) {
            this.numberBackgroundWidth = ta
                .getDimensionPixelSize(R.styleable.CountDownTextView_numberBackgroundWidth, 0)
        }

        if (ta.hasValue(R.styleable.CountDownTextView_numberBackgroundHeight)) {
            this.numberBackgroundHeight = ta
                .getDimensionPixelSize(R.styleable.CountDownTextView_numberBackgroundHeight, 0)
        }

        if (ta.hasValue(R.styleable.CountDownTextView_numberPadding)) {
            // The shared padding is copied into all four side fields; the side-specific attributes
            // are read after it, so any of them overrides that one side.
            this.numberPadding = ta
                .getDimensionPixelSize(R.styleable.CountDownTextView_numberPadding, 0).also {
                    numberPaddingLeft = it
                    numberPaddingRight = it
                    numberPaddingTop = it
                    numberPaddingBottom = it
                }
        }

        if (ta.hasValue(R.styleable.CountDownTextView_numberPaddingLeft)) {
            this.numberPaddingLeft = ta
                .getDimensionPixelSize(R.styleable.CountDownTextView_numberPaddingLeft, 0)
        }

        if (ta.hasValue(R.styleable.CountDownTextView_numberPaddingTop)) {
            this.numberPaddingTop = ta
                .getDimensionPixelSize(R.styleable.CountDownTextView_numberPaddingTop, 0)
        }

        if (ta.hasValue(R.styleable.CountDownTextView_numberPaddingRight)) {
            this.numberPaddingRight = ta
                .getDimensionPixelSize(R.styleable.CountDownTextView_numberPaddingRight, 0)
        }

        if (ta.hasValue(R.styleable.CountDownTextView_numberPaddingBottom)) {
            this.numberPaddingBottom = ta
                .getDimensionPixelSize(R.styleable.CountDownTextView_numberPaddingBottom, 0)
        }

        if (ta.hasValue(R.styleable.CountDownTextView_numberBackgroundRadius)) {
            this.numberBackgroundRadius = ta
                .getDimensionPixelSize(R.styleable.CountDownTextView_numberBackgroundRadius, 0)
        }


        if (ta.hasValue(R.styleable.CountDownTextView_dividerText)) {
            this.dividerText = ta.getString(R.styleable.CountDownTextView_dividerText) ?: ":"
        }

        if (ta.hasValue(R.styleable.CountDownTextView_dividerPadding)) {
            this.dividerPadding = ta.getDimensionPixelSize(R.styleable.CountDownTextView_dividerPadding, 0)
        }


        if (ta.hasValue(R.styleable.CountDownTextView_dividerWidth)) {
            this.dividerWidth = ta.getDimensionPixelSize(R.styleable.CountDownTextView_dividerWidth, 0)
        }

        ta.recycle()
    }

    /**
     * 拼接文本，并设置样式
     * */
    private fun buildText(countDownTimeSeconds: Long): SpannableStringBuilder {
        // The builder is kept in textBuilder, so the text set on the view on the previous tick is
        // this same object being cleared.
        val builder = textBuilder.let {
            if (it == null) {
                SpannableStringBuilder()
                    .also { b ->
                        textBuilder = b
                    }
            } else {
                it.clear()
                it
            }
        }
        val formatStr = splitTime(countDownTimeSeconds)
        // Numbers and dividers alternate, with a divider after each number except the last. For
        // ["01","02","05"] and ":" this gives 01:02:05, using number spans 0 to 2 and divider
        // spans 0 and 1.
        for (i in 0 until formatStr.size - 1) {
            builder.appendSpans(
                formatStr[i],
                getNumberSpan(i),
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.appendSpans(
                dividerText,
                getDividerSpan(i),
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        if (formatStr.isNotEmpty()) {
            builder.appendSpans(
                formatStr[formatStr.size - 1],
                getNumberSpan(formatStr.size - 1),
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return builder
    }

    /**
     * 开始
     * */
    fun start() {
        if (countDownTime > 0 && !running) {
            this.running = true
            // Milliseconds are cut to whole seconds before being added; with countDownTime 5000 at
            // elapsed second 100, the end is second 105.
            endTimeSeconds = countDownTime / 1000 + SystemClock.elapsedRealtime() / 1000
            updateTicking()
        }
    }

    /**
     * 触发暂停
     * */
    fun stop() {
        if (running) {
            // running is cleared first so that the countDownTime setter below does not recompute
            // endTimeSeconds and keeps the redraws going.
            running = false
            val remain = endTimeSeconds - SystemClock.elapsedRealtime() / 1000
            // What is left is stored back in milliseconds so that a later start resumes from it;
            // with the end at 105 and now at 102, this stores 3000.
            countDownTime = remain * 1000
            updateTicking()
        }
    }

    /**
     * 更新刷新状态
     * */
    private fun updateTicking() {
        // All four conditions must hold for ticking; losing any one of them removes the posted
        // callback.
        val tick = screenVisible && running && isShown && !finished
        if (tick != ticking) {
            ticking = tick
            if (tick) {
                // The first frame is drawn at once instead of a second later. updateText can
                // finish the countdown and re-enter updateTicking, which clears ticking, so the
                // flag is checked again before posting.
                updateText(SystemClock.elapsedRealtime() / 1000)
                if (ticking) {
                    postDelayed(mTickRunnable, 1000L)
                }
            } else {
                removeCallbacks(mTickRunnable)
            }
        }
    }

    /**
     * 更新文本
     * */
    private fun updateText(nowSeconds: Long) {
        // With the end at second 105 and now at 102, this gives 3 and the text reads 00:00:03.
        var countDownTimeSeconds = endTimeSeconds - nowSeconds
        if (countDownTimeSeconds <= 0) {
            countDownTimeSeconds = 0
            // finished must be set before updateTicking so that the recomputed state is false and
            // the callback is removed; the listener fires afterwards, and the final text shows all
            // zeros.
            finished = true
            updateTicking()
            countDownEndListener?.onCountDownEnd()
        }
        // 计算时分秒
        text = buildText(countDownTimeSeconds)
    }

    companion object {
        @SuppressLint("DefaultLocale")
        private fun formatTwoDigits(time: Long): String {
            return when {
                // Values of 10 or more print as they are, so 100 hours shows as "100"; negative
                // values become "00".
                time >= 10 -> "$time"
                time >= 0 -> "0$time"
                else -> "00"
            }
        }

        fun splitTime(countDownTimeSeconds: Long): List<String> {
            val list = mutableListOf<String>()
            var remainTime = countDownTimeSeconds
            var hour = 0L
            // Whole hours come off first, then whole minutes, and the rest is seconds. For
            // example, 3725 gives 1 hour with 125 left, then 2 minutes with 5 left, so the result
            // is ["01","02","05"].
            if (remainTime >= 60 * 60) {
                hour = remainTime / (60 * 60)
                remainTime -= hour * 60 * 60
            }
            list.add(formatTwoDigits(hour))

            var minute = 0L
            if (remainTime >= 60) {
                minute = remainTime / 60
                remainTime -= minute * 60
            }
            list.add(formatTwoDigits(minute))

            val second = remainTime
            list.add(formatTwoDigits(second))
            return list
        }

        /**
         * Appends the text and applies the span to exactly the appended range, then returns the
         * same builder so calls can be chained.
         */
        fun SpannableStringBuilder.appendSpans(
            charSequence: CharSequence?, span: Any?, flag: Int
        ): SpannableStringBuilder? {
            val start = length
            append(charSequence)
            setSpan(span, start, length, flag)
            return this
        }
    }
}
