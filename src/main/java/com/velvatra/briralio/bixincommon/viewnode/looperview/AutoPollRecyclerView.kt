/*
 * Runs a self-reposting runnable on the view's message queue. start posts it once, each run
 * scrolls and posts itself again 16 ms later, and stop clears the flag and removes the pending
 * post.
 */
package com.velvatra.briralio.bixincommon.viewnode.looperview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/** A list that, once started, scrolls itself along by `scrollNum` pixels a frame until stopped. */
class AutoPollRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    private var scrollNum = 1
    private var running = false

    private val poll = object : Runnable {
        override fun run() {
            if (running) {
                // RecyclerView ignores an axis its layout manager can't scroll, so the same step
                // serves horizontal and vertical lists.
                scrollBy(scrollNum, scrollNum)
                postDelayed(this, FRAME_MS)
            }
        }
    }

    fun setScrollNum(scrollNum: Int) {
        this.scrollNum = scrollNum
    }

    fun start() {
        if (!running) {
            running = true
            postDelayed(poll, FRAME_MS)
        }
    }

    fun stop() {
        running = false
        removeCallbacks(poll)
    }

    companion object {
        private const val FRAME_MS = 16L
    }
}
