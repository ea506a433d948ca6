/*
 * Reports which adapter positions a RecyclerView has on screen. report runs after every layout
 * pass, whenever scrolling settles, and at once on resume. start attaches both listeners and
 * release detaches them, while pause only mutes report and leaves the listeners in place. The same
 * positions can be handed over many times.
 */
package com.ixrovio.im.helper

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.functions.Consumer

/**
 * Hands the positions a RecyclerView shows to [consumer] each time its rows are laid out or its
 * scrolling stops, from [start] on and while not paused.
 */
class ExposeTracking(private val recyclerView: RecyclerView, private val consumer: Consumer<List<Int>>) {

    private var paused = false

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) report()
        }
    }

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { report() }

    fun start() {
        recyclerView.addOnScrollListener(scrollListener)
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    fun pause() {
        paused = true
    }

    fun resume() {
        paused = false
        report()
    }

    fun release() {
        recyclerView.removeOnScrollListener(scrollListener)
        recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    private fun report() {
        // Only a LinearLayoutManager, or a subclass such as GridLayoutManager, is asked for
        // visible positions; any other layout manager reports nothing.
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val first = manager.findFirstVisibleItemPosition()
        if (paused || first == RecyclerView.NO_POSITION) return
        // The range is inclusive, so with rows 3 to 7 visible the consumer gets [3, 4, 5, 6, 7].
        consumer.accept((first..manager.findLastVisibleItemPosition()).toList())
    }
}
