/*
 * Link movement method that opens a ClickableSpan only when the finger lifts within 500 ms of
 * touching it. It maps each DOWN or UP touch to a character offset, highlights the span on DOWN
 * and records the time. On UP it fires the click if the press was short. Touches elsewhere clear
 * the selection and fall through to LinkMovementMethod.
 */
package com.bx.im.view

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat

class LinkMovementClickMethod : LinkMovementMethod() {

    private var lastClickTime: Long = 0
    private val clickDelay: Long = 500

    companion object {
        /**
         * One shared instance, so lastClickTime is shared by every TextView that uses it.
         */
        private val instance: LinkMovementClickMethod = LinkMovementClickMethod()
        fun getInstance(): LinkMovementClickMethod {
            AppMethodBeat.i(50405)
            val method = instance
            AppMethodBeat.o(50405)
            return method
        }
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        AppMethodBeat.i(50406)
        val action = event.action

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            var x = event.x.toInt()
            var y = event.y.toInt()

            // Converts the touch from view coordinates to text-layout coordinates by removing
            // padding and adding the scroll offset.
            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop

            x += widget.scrollX
            y += widget.scrollY

            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            // The offset is that of the character nearest x on the touched line, so a touch past a
            // line's end maps to the nearest character on that line.
            val off = layout.getOffsetForHorizontal(line, x.toFloat())

            val link = buffer.getSpans(off, off, ClickableSpan::class.java)

            if (link.isNotEmpty()) {
                if (action == MotionEvent.ACTION_UP) {
                    // A press held 500 ms or longer is consumed without calling onClick; the
                    // highlight from DOWN stays.
                    if (System.currentTimeMillis() - lastClickTime < clickDelay) {
                        link[0].onClick(widget)
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]))
                    lastClickTime = System.currentTimeMillis()
                }
                AppMethodBeat.o(50406)
                // Consuming DOWN is what lets the matching UP arrive here.
                return true
            } else {
                Selection.removeSelection(buffer)
            }
        }
        val onTouchEvent = super.onTouchEvent(widget, buffer, event)
        AppMethodBeat.o(50406)
        return onTouchEvent
    }
}
