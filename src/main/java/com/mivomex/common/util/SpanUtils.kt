package com.mivomex.common.util

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.LeadingMarginSpan
import android.text.style.ReplacementSpan
import android.text.style.StyleSpan
import android.graphics.Canvas
import android.graphics.Paint

/**
 * Builds styled text piece by piece: each append starts a piece, and the setters style the last
 * piece until the next append; create() gives the text.
 */
class SpanUtils {

    private val builder = SpannableStringBuilder()
    private var start = 0
    private val pending = ArrayList<Any>()
    private var flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE

    private fun flush() {
        val end = builder.length
        for (span in pending) {
            builder.setSpan(span, start, end, flag)
        }
        pending.clear()
        flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        start = end
    }

    fun append(text: CharSequence?): SpanUtils {
        flush()
        builder.append(text ?: "")
        return this
    }

    /** A blank of the given width in pixels. */
    fun appendSpace(size: Int): SpanUtils {
        flush()
        builder.append(" ")
        pending.add(SpaceSpan(size))
        return this
    }

    /** The drawable inline; align is an ImageSpan alignment (0 bottom, 1 baseline, 2 center). */
    @JvmOverloads
    fun appendImage(drawable: Drawable, align: Int = ImageSpan.ALIGN_BOTTOM): SpanUtils {
        flush()
        builder.append(" ")
        if (drawable.bounds.isEmpty) {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
        pending.add(ImageSpan(drawable, align))
        return this
    }

    /** The text with the given span over it (an image span drawn in the text's place). */
    fun appendSpan(text: CharSequence, span: Any): SpanUtils {
        flush()
        builder.append(text)
        pending.add(span)
        return this
    }

    fun setForegroundColor(color: Int): SpanUtils {
        pending.add(ForegroundColorSpan(color))
        return this
    }

    fun setBold(): SpanUtils {
        pending.add(StyleSpan(Typeface.BOLD))
        return this
    }

    @JvmOverloads
    fun setFontSize(size: Int, isDp: Boolean = false): SpanUtils {
        pending.add(AbsoluteSizeSpan(size, isDp))
        return this
    }

    fun setClickSpan(clickSpan: ClickableSpan): SpanUtils {
        pending.add(clickSpan)
        return this
    }

    @JvmOverloads
    fun setLeadingMargin(first: Int, rest: Int = 0): SpanUtils {
        pending.add(LeadingMarginSpan.Standard(first, rest))
        return this
    }

    /** The drawable resource inline, at its own size until setImageWidth/setImageHeight. */
    @JvmOverloads
    fun appendImage(resourceId: Int, align: Int = ImageSpan.ALIGN_BOTTOM): SpanUtils =
        appendImage(ResourceUtil.getDrawable(resourceId).mutate(), align)

    /** The last image's width in pixels. */
    fun setImageWidth(width: Int): SpanUtils {
        pending.filterIsInstance<ImageSpan>().lastOrNull()?.drawable?.let {
            it.setBounds(0, 0, width, it.bounds.height())
        }
        return this
    }

    /** The last image's height in pixels. */
    fun setImageHeight(height: Int): SpanUtils {
        pending.filterIsInstance<ImageSpan>().lastOrNull()?.drawable?.let {
            it.setBounds(0, 0, it.bounds.width(), height)
        }
        return this
    }

    /** The Spanned flag of the last piece's spans. */
    fun setFlag(flag: Int): SpanUtils {
        this.flag = flag
        return this
    }

    private var firstLineIndent = 0

    /** Indents the text's first line by [indent] pixels (a chat row leaves room for its labels). */
    fun setFirstLineIndent(indent: Int): SpanUtils {
        firstLineIndent = indent
        return this
    }

    fun create(): SpannableStringBuilder {
        flush()
        if (firstLineIndent > 0) {
            builder.setSpan(LeadingMarginSpan.Standard(firstLineIndent, 0), 0, builder.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        return builder
    }

    private class SpaceSpan(private val width: Int) : ReplacementSpan() {
        override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int = width

        override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        }
    }
}
