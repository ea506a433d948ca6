package com.bx.im.view.roundbgspan

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * Measures spanned text that can throw IndexOutOfBoundsException while measuring. It adds spaces
 * around spans, then removes the ones that measuring does not need.
 */
open class SpanFixTextView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : EmojiconTextView(context, attributeSet, defStyleAttr) {

    init {
        AppMethodBeat.i(50481)
        AppMethodBeat.o(50481)
    }
    /**
     * hasSpans is true only when the padded text measured without error. The lists are non-null
     * only then, and hold the spans that got a leading or trailing space.
     */
    class SpannableInfo(val hasSpans: Boolean, val startSpans: List<Any>?, val endSpans: List<Any>?)

    /**
     * This method adds space characters around each Span's bounds until the text
     * can be measured without an IndexOutOfBoundsException.
     *
     * @param spannableStringBuilder the builder to attempt to fix spaces
     * @param widthMeasureSpec       the current Width Spec for measurement
     * @param heightMeasureSpec      the current Height Spec for measurement
     * @return the spans that got a leading or trailing space, and whether measuring succeeded
     */
    fun padSpans(spannableStringBuilder: SpannableStringBuilder, widthMeasureSpec: Int, heightMeasureSpec: Int): SpannableInfo {
        AppMethodBeat.i(50476)
        val spans: Array<Any> = spannableStringBuilder.getSpans(0, spannableStringBuilder.length, Any::class.java)
        val startList = ArrayList<Any>(spans.size)  //记录在起始位置前添加了空格的 span
        val endList = ArrayList<Any>(spans.size)
        val spanCount: Int = spans.size
        /**
         * Padding accumulates. When measuring still fails, a span's spaces stay and the next span
         * is padded on top of them. The inner loop runs once per span, ending by return or break.
         */
        for (i in 0 until spanCount) {
            x@ while (true) {
                val any: Any = spans[i]
                var k: Int = spannableStringBuilder.getSpanStart(any)
                //needsSpaceAt() 如果自己的索引-1位置有了一个空格, 这里就不需要添加空格了, 反之亦然
                if (this.needsSpaceAt(spannableStringBuilder, k - 1)) {
                    spannableStringBuilder.insert(k, " ")
                    startList.add(any)
                }
                k = spannableStringBuilder.getSpanEnd(any)
                if (this.needsSpaceAt(spannableStringBuilder, k)) {
                    spannableStringBuilder.insert(k, " ")
                    endList.add(any)
                }
                try {
                    this.measureWithText(spannableStringBuilder, widthMeasureSpec, heightMeasureSpec)
                    val spannableInfo = SpannableInfo(true, startList, endList)
                    AppMethodBeat.o(50476)
                    return spannableInfo
                } catch (e: IndexOutOfBoundsException) {
                    break@x
                }
            }
        }
        /**
         * No amount of padding let measuring succeed, so the caller falls back to plain text.
         */
        val spannableInfo = SpannableInfo(false, null, null)
        AppMethodBeat.o(50476)
        return spannableInfo
    }

    /**
     * Check to see if a space will need to be added at a specific character index in the CharSequence
     *
     * @param charSequence the text to check
     * @param charIndex    the index to check
     * @return true if a space needs to be added, false otherwise
     */
    fun needsSpaceAt(charSequence: CharSequence?, charIndex: Int): Boolean {
        // Null text, or an index outside 0..length-1, counts as needing a space. Only an existing
        // ' ' at the index returns false.
        var needsSpace = true
        AppMethodBeat.i(50480)
        if ((charSequence != null) && (charIndex >= 0) && (charIndex < charSequence.length) && (charSequence[charIndex] == ' ')) {
            needsSpace = false
        }
        AppMethodBeat.o(50480)
        return needsSpace
    }

    @SuppressLint("DrawAllocation")
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        AppMethodBeat.i(50475)

        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } catch (e: IndexOutOfBoundsException) {
            // Only this exception path rewrites the text; a normal measure leaves it untouched.
            val charSequence: CharSequence = getText()
            if (charSequence is Spanned) {      //出错的时候尝试在每个 span 的前后加上空格
                val spannableStringBuilder: SpannableStringBuilder = SpannableStringBuilder(charSequence)
                val spannableInfo = this.padSpans(spannableStringBuilder, widthMeasureSpec, heightMeasureSpec)
                if (spannableInfo.hasSpans) {
                    this.removePadSpaces(widthMeasureSpec, heightMeasureSpec, spannableStringBuilder, spannableInfo)
                } else {
                    // A plain string drops every span so that measuring can still finish.
                    this.measureWithText(charSequence.toString(), widthMeasureSpec, heightMeasureSpec)
                }
            } else {

                this.measureWithText(charSequence.toString(), widthMeasureSpec, heightMeasureSpec)
            }
        }
        AppMethodBeat.o(50475)
    }

    /**
     * Perform a text update and measurement on the current objects drawable text
     *
     * @param charSequence      text to draw
     * @param widthMeasureSpec  the current Width Spec for measurement
     * @param heightMeasureSpec the current Height Spec for measurement
     */
    fun measureWithText(charSequence: CharSequence, widthMeasureSpec: Int, heightMeasureSpec: Int) {
        AppMethodBeat.i(50477)
        // This replaces the view's text, so each trial measure leaves the tried text in the view.
        this.setText(charSequence)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        AppMethodBeat.o(50477)
    }

    /**
     * If a space needs to be removed to render properly, measure once for each, evaluate the results
     * and remove spaces that don't disrupt the view rendering
     *
     * @param widthMeasureSpec       the current Width Spec for measurement
     * @param heightMeasureSpec      the current Height Spec for measurement
     * @param spannableStringBuilder the text to fix spaces in
     * @param spannableInfo          contains the start spans and end spans that need to be checked
     */
    fun removePadSpaces(widthMeasureSpec: Int, heightMeasureSpec: Int, spannableStringBuilder: SpannableStringBuilder, spannableInfo: SpannableInfo) {
        AppMethodBeat.i(50478)
        // Only called with hasSpans true, so both lists are non-null here.
        val endList = spannableInfo.endSpans ?: throw NullPointerException()
        // 只有最后一次删除起始空格后测量失败时才需要重新设置文本
        var textNeedsReset = true
        // Trailing spaces are tried before leading ones. A removal that makes measuring fail is
        // put back.
        for (span in endList) {
            var spanEnd = spannableStringBuilder.getSpanEnd(span)
            spannableStringBuilder.delete(spanEnd, spanEnd + 1)
            try {
                this.measureWithText(spannableStringBuilder, widthMeasureSpec, heightMeasureSpec)
            } catch (e: IndexOutOfBoundsException) {
                spannableStringBuilder.insert(spanEnd, " ")
            }
        }
        val startList: List<Any>? = spannableInfo.startSpans
        if (startList == null) {
            throw NullPointerException()
        } else {
            for (span: Any in startList) {
                val spanStart: Int = spannableStringBuilder.getSpanStart(span)
                // Removes the space that padSpans put just before the span start.
                spannableStringBuilder.delete(spanStart - 1, spanStart)     // 删除空格
                try {
                    this.measureWithText(spannableStringBuilder, widthMeasureSpec, heightMeasureSpec)
                    textNeedsReset = false
                } catch (e: IndexOutOfBoundsException) {
                    spannableStringBuilder.insert(spanStart - 1, " ")
                    textNeedsReset = true
                }

            }
            // If the last leading-space removal did not measure successfully, the view is set to
            // the builder's final state and measured again.
            if (textNeedsReset) {
                this.measureWithText(spannableStringBuilder, widthMeasureSpec, heightMeasureSpec)
            }
            AppMethodBeat.o(50478)
        }
    }

    override fun setText(charSequence: CharSequence?, bufferType: TextView.BufferType) {
        AppMethodBeat.i(50479)
        // Any Throwable from setText is swallowed, so in measureWithText only the measure step can
        // throw.
        try {
            super.setText(charSequence, bufferType)
        } catch (e: Throwable) {
            // 忽略设置文本时抛出的异常
        }

        AppMethodBeat.o(50479)
    }
}
