/*
 * Routes taps and long presses on ClickableSpans inside a TextView. On ACTION_DOWN or ACTION_UP it
 * maps the touch point to a character offset in the TextView layout and looks up the span at that
 * offset. DOWN on an OnLongClickableSpan schedules its long click after 500 ms. UP cancels that
 * pending call and runs onClick only if the long click has not fired yet. Both flags live in the
 * listener itself, so every view that shares one listener also shares them.
 */
package com.ixrovio.live.liveroom.common.viewholder

import android.text.Layout
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.ixrovio.baselive.extension.delay
import com.ixrovio.baselive.im.utils.OnLongClickableSpan
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * @Description:
 *
 * <p>
 * 处理TextView中ClickableSpan的点击与长按事件
 *
 */
class SpanClickListener : View.OnTouchListener {

    /**
     * Set by the delayed callback after onLongClick runs, so the UP that follows skips onClick.
     * Reset on DOWN, CANCEL and after UP over a span.
     */
    private var longPressTriggered = false
    /**
     * Handle to the scheduled long click. It is disposed on UP or CANCEL and before a new one is
     * scheduled, so at most one is pending.
     */
    private var pendingLongClick: Disposable? = null

    override fun onTouch(v: View, event: MotionEvent): Boolean {

        var action: Int = event.action

        var tv: TextView = v as TextView

        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            cancelPendingLongClick()
        }
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_DOWN) {
            longPressTriggered = false
        }

        var text: CharSequence? = tv.text
        if (text is Spanned) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {

                var x: Int

                try {
                    x = event.x.toInt()
                    var y: Int = event.y.toInt()

                    // Moves the point from view coordinates to layout coordinates: subtract
                    // padding, then add scroll. With x=40, totalPaddingLeft=16 and scrollX=0, x
                    // becomes 24.
                    x -= tv.totalPaddingLeft
                    y -= tv.totalPaddingTop

                    x += tv.scrollX
                    y += tv.scrollY

                    var layout: Layout? = tv.layout
                    var line: Int = layout!!.getLineForVertical(y)
                    var off: Int = layout!!.getOffsetForHorizontal(line, x.toFloat())

                    // The zero-width range off..off returns the spans that cover that offset. Only
                    // the first span found is used.
                    var link: Array<ClickableSpan> = text.getSpans<ClickableSpan>(off, off, ClickableSpan::class.java)
                    if (link.isNotEmpty()) {
                        if (action == MotionEvent.ACTION_UP) {
                            cancelPendingLongClick()
                            if (!longPressTriggered) {
                                link[0].onClick(tv)
                            }
                            longPressTriggered = false
                        } else if (link[0]is OnLongClickableSpan) {
                            cancelPendingLongClick()
                            // 按下500ms后触发长按
                            pendingLongClick = delay(500, TimeUnit.MILLISECONDS, {
                                (link[0] as OnLongClickableSpan).onLongClick(v)
                                longPressTriggered = true
                            })
                        }
                        // The event is consumed only when a span lies under the touch; otherwise
                        // false lets the TextView handle it.
                        return true
                    }
                } catch (e: Exception) {
                    // A null layout fails at !! and lands here, so the method returns false.
                    e.printStackTrace()
                }

            }
        }

        return false
    }

    private fun cancelPendingLongClick() {
        pendingLongClick?.dispose()
        pendingLongClick = null
    }

    companion object {

        /**
         * Lazily created shared listener whose long-press flags are common to all its users.
         */
        val instance: SpanClickListener by lazy {
            SpanClickListener()
        }
    }
}
