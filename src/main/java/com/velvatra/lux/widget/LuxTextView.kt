/*
 * Extends AppCompatTextView so that single-line text gets a fixed height tied to the font size,
 * and multi-line text gets a fixed line height through a LineHeightSpan. A multiLine flag, kept by
 * setLines and setMaxLines, picks the mode. onMeasure forces the single-line height, and setText
 * adds or strips LuxInnerLineSpaceSpan to match the mode. When the mode or the text size changes,
 * the current text is passed back through setText so the span fits the new state.
 * LuxInnerLineSpaceSpan rewrites the font metrics of each line so that every line has its exact
 * pixel height.
 */
package com.velvatra.lux.widget

import android.content.Context
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.LineHeightSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.velvatra.lux.utils.LuxScreenUtil
import kotlin.jvm.JvmOverloads
import kotlin.math.roundToInt

/**
 *文本类
 */
open class LuxTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    //是否多行，是否有属性变化
    private var multiLine = false
    /**
     * Set by setLines and setMaxLines, and true only when a call switches between one line and
     * more than one line; it triggers re-setting the text.
     */
    private var linesChanged = false

    //行间距span
    private var lineSpaceSpan: LuxInnerLineSpaceSpan? = null
    /**
     * The unconverted size the current span was built from; setText compares against it to decide
     * whether the span can be reused.
     */
    private var lineSpaceSpanSize: Int = 0
    /**
     * Set by setTextSize only when the size in pixels really changed.
     */
    private var textSizeChanged: Boolean = false

    init {
        includeFontPadding = false
        // Reads whatever maxLines the superclass constructor left, before the explicit attributes
        // below are checked.
        multiLine = maxLines != 1
        // Keeps the inherited horizontal gravity and centers vertically.
        gravity = (this.gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) or Gravity.CENTER_VERTICAL

        //默认单行
        val intArray = intArrayOf(android.R.attr.maxLines)
        val ta = context.obtainStyledAttributes(attrs, intArray, defStyleAttr, 0)
        val maxLine = ta.getInt(0, -1)
        ta.recycle()
        val intArray2 = intArrayOf(android.R.attr.lines)
        val ta2 = context.obtainStyledAttributes(attrs, intArray2, defStyleAttr, 0)
        val line = ta2.getInt(0, -1)
        ta2.recycle()
        // Neither maxLines nor lines came from XML or the style, so the view defaults to one line
        // through the overridden setLines, which also sets multiLine to false.
        if (maxLine == -1 && line == -1) {
            setLines(1)
        }
    }

    //获取当前字体的scaledSize
    private fun luxScaledTextSize(): Float {
        // textSize is in pixels, and dividing by density undoes the scaling: 42px at density 3
        // gives 14.
        return textSize / paint.density
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (!multiLine) {
            // Single-line height is forced to 1.424 × scaled size, ignoring the parent's height
            // spec: 14 × 1.424 = 19.936, which rounds to 20 before LuxScreenUtil.dp2px.
            val height = LuxScreenUtil.dp2px((luxScaledTextSize() * 1.424f).roundToInt())
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    //用来处理行变化
    override fun setLines(lines: Int) {
        //判断行是否有变化
        linesChanged = multiLine != (lines != 1)
        // linesChanged was compared against the old flag first, so it is true only when the count
        // moves across the one-line boundary.
        multiLine = lines != 1
        // Zero lines goes through maxLines, so the overridden setMaxLines turns it into
        // Integer.MAX_VALUE, meaning no line limit.
        if (lines == 0) {
            maxLines = lines
        } else {
            super.setLines(lines)
        }
        //如果必要则重新设置
        if (linesChanged) {
            if (text != null && text.isNotEmpty()) {
                // Re-runs the overridden setText so that the line-space span is added or stripped
                // for the new mode.
                text = text
            }
        }
    }

    override fun setMaxLines(maxLines: Int) {
        //判断行是否有变化
        linesChanged = multiLine != (maxLines != 1)
        multiLine = maxLines != 1
        // Here 0 means unlimited, so it is passed on as Integer.MAX_VALUE; it still counts as
        // multi-line because 0 != 1.
        super.setMaxLines(if (maxLines == 0) Integer.MAX_VALUE else maxLines)
        //如果必要则重新设置
        if (linesChanged) {
            if (text != null && text.isNotEmpty()) {
                text = text
            }
        }
    }

    //用来处理单多行的时候行距
    override fun setText(text: CharSequence?, type: BufferType?) {
        if (text != null && text.isNotEmpty()) {
            if (!multiLine) {//单行的情况
                // Only SpannedString input is scanned for an earlier LuxInnerLineSpaceSpan; other
                // text types reach super.setText unchanged.
                if (text is SpannedString) {//先如果是SpannedString，那么则尝试去除我们自己添加的LuxInnerLineSpaceSpan
                    val spans = text.getSpans(0, text.length, LuxInnerLineSpaceSpan::class.java)
                    if (spans != null && spans.isNotEmpty()) {//我们加过，那么去除后重新设置
                        val needRemoveSpans: Array<LuxInnerLineSpaceSpan> =
                            text.getSpans(0, text.length, LuxInnerLineSpaceSpan::class.java)
                        val spannable = SpannableStringBuilder(text)
                        for (span in needRemoveSpans) {
                            spannable.removeSpan(span)
                        }
                        lineSpaceSpan = null
                        super.setText(spannable, type)
                    } else {
                        super.setText(text, type)
                    }
                } else {
                    super.setText(text, type)
                }
            } else {//多行的情况
                // Line height is 1.5 × the scaled size, rounded before dp conversion: 14 gives 21,
                // which is then passed to LuxScreenUtil.dp2px.
                val size = (luxScaledTextSize() * 1.5f).roundToInt()
                // Text that already carries a span of the same size is passed through without
                // building a new span.
                if (text is SpannedString && lineSpaceSpanSize == size && lineSpaceSpan != null) {
                    //已经加过，直接setText
                    super.setText(text, type)
                } else {
                    lineSpaceSpanSize = size
                    lineSpaceSpan = LuxInnerLineSpaceSpan(LuxScreenUtil.dp2px(size))
                    val spannable: SpannableStringBuilder
                    if (text is SpannedString) {
                        spannable = SpannableStringBuilder(text)
                    } else {
                        spannable = SpannableStringBuilder(text)
                        val needRemoveSpans: Array<LuxInnerLineSpaceSpan> =
                            spannable.getSpans(0, spannable.length, LuxInnerLineSpaceSpan::class.java)
                        // Non-SpannedString input, such as a buffer read back by text = text, may
                        // still carry an older span, which is removed before the new one is set.
                        if (needRemoveSpans != null) {
                            for (span in needRemoveSpans) {
                                spannable.removeSpan(span)
                            }
                        }
                    }
                    // The span covers the whole text, and INCLUSIVE_EXCLUSIVE lets it extend over
                    // text inserted at its start.
                    spannable.setSpan(lineSpaceSpan, 0, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    super.setText(spannable, type)
                }
            }
        } else {
            super.setText(text, type)
        }
    }

    override fun setTextSize(unit: Int, size: Float) {
        val oldSize = this.textSize
        var newSize = TypedValue.applyDimension(unit, size, this.resources.displayMetrics)
        // Both sides are in pixels, since applyDimension converts the given unit with the display
        // metrics.
        textSizeChanged = oldSize != newSize
        super.setTextSize(unit, size)
        if (textSizeChanged) {
            if (text != null && text.isNotEmpty()) {
                // Re-setting the text rebuilds the line-space span from the new size.
                text = text
            }
        }
    }

    /**
     * height is in pixels, and every line the span covers ends up with descent − ascent equal to
     * it.
     */
    class LuxInnerLineSpaceSpan(val height: Int) : LineHeightSpan {
        override fun chooseHeight(
            text: CharSequence,
            start: Int,
            end: Int,
            spanstartv: Int,
            lineHeight: Int,
            fm: Paint.FontMetricsInt
        ) {

            /**
             * 当前lineHeight 主要的影响因素
             * 1、字体大小影响
             * 2、不同字体由于字体本身的坑位存在间距
             * 3、自身属性、includeFont.. 是否包含额外上下间距，造成的距离
             * 4、系统回根据字体以及字体大小自动算出默认的行间距【根据不同的语言】
             */

            // 获取一个default的height
            val default = fm.descent - fm.ascent
            // Zero or negative metrics would give an unusable divisor, so they are left unchanged.
            if (default <= 0) {
                return
            }

            // 计算出相对 default 的 font metric，以它为基准做自定义lineheight
            val ratio = height * 1f / default
            //基准的bottom
            val new_bottom = (fm.bottom * ratio).roundToInt()
            //然后，直接根据基准修改对应属性
            fm.bottom = new_bottom
            // For example, ascent −16, descent 4, bottom 5 and height 30 give default 20 and ratio
            // 1.5, so the new bottom is round(7.5) = 8; descent becomes 8 and ascent 8 − 30 = −22,
            // which makes a 30px line.
            fm.descent = new_bottom
            fm.top = new_bottom - height
            fm.ascent = fm.top
        }
    }

    companion object
}
