/*
 * Rolls the shown text from one integer to another over 300 milliseconds, cancelling any roll
 * already running.
 */
package com.ixrovio.live.liveroom.giftcontainer.custommade

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The custom-made gift's total price: a new total rolls up or down from the one shown. */
class RollNumberTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var animator: ValueAnimator? = null

    fun rollNumber(from: Int, to: Int) {
        // Without the cancel, the old roll would go on writing its numbers over the new one.
        animator?.cancel()
        animator = ValueAnimator.ofInt(from, to).apply {
            duration = ROLL_DURATION
            addUpdateListener { text = (it.animatedValue as Int).toString() }
            start()
        }
    }

    /**
     * Cancelling here stops the updates to text on a view that has left the window.
     */
    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val ROLL_DURATION = 300L
    }
}
