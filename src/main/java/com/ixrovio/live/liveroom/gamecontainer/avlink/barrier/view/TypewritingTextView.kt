/*
 * Reveals a string one character at a time. startTyping sets the full text in a transparent
 * colour, then a ValueAnimator re-spans it on each frame with the leading characters white and the
 * rest transparent. The animator is cancelled when a new string starts and when the view is
 * detached.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.mivomex.common.util.SpanUtils

class TypewritingTextView @JvmOverloads constructor(
        context: Context , attrs: AttributeSet? = null ,
        defStyleAttr: Int = 0,
) : AppCompatTextView(context , attrs , defStyleAttr) {

    private var animator : ValueAnimator? = null

    fun startTyping(text : String?) {
        if(text == null || text.isEmpty()) {
            return
        }
        setText(text)
        // The full string is laid out but stays invisible until the first animation update.
        setTextColor(Color.TRANSPARENT)
        animator?.cancel()
        // Runs from 0 to length + 1; values 0 and 1 both show one character, and length and length
        // + 1 both show the whole string.
        animator = ValueAnimator.ofInt(0, text.length + 1)
        animator?.addUpdateListener {
            if (!isAttachedToWindow) return@addUpdateListener
            val step = (it.animatedValue as Int).coerceAtLeast(1)
            val end = step.coerceAtMost(text.length)
            val span = SpanUtils()
            span.append(text.substring(0 , end)).setForegroundColor(Color.WHITE)
            if (end < text.length) {
                span.append(text.substring(end)).setForegroundColor(0)
            }
            setText(span.create())
        }
        // 100 ms per character plus 100 ms, for example 400 ms for three characters.
        animator?.duration = 100 * text.length.toLong() + 100
        animator?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
        animator = null
    }
}
