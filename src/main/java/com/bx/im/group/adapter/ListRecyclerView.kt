/*
 * RecyclerView that keeps scroll listeners in its own list and dispatches to them from one
 * internal listener, which each constructor registers with the base class. addOnScrollListener and
 * removeOnScrollListener edit only that list. Each scroll event first updates scrollByUser and
 * then reaches the registered listeners in the order they were added.
 */
package com.bx.im.group.adapter

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class ListRecyclerView : RecyclerView {

    /**
     * Holds listeners added through the overridden addOnScrollListener. The base RecyclerView
     * never sees them, so its clearOnScrollListeners leaves this list untouched and drops only the
     * internal forwarder.
     */
    internal val scrollListeners = mutableListOf<OnScrollListener>()

    /**
     * RecyclerView has only the idle, dragging and settling states, so this is true whenever the
     * list is not idle, including settling from a fling or a smooth scroll.
     */
    internal var scrollByUser = false

    constructor(context: Context) : super(context) {
        // super.addOnScrollListener bypasses the override below, so this forwarder is registered
        // with RecyclerView itself; the other two constructors repeat the same body and must be
        // kept in step.
        super.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                scrollByUser = newState == RecyclerView.SCROLL_STATE_DRAGGING
                        || newState == RecyclerView.SCROLL_STATE_SETTLING

                if (scrollListeners.isNotEmpty()) {
                    // Iterating over a copy lets a listener add or remove listeners during the
                    // callback without a ConcurrentModificationException.
                    scrollListeners.toList().forEach {
                        it.onScrollStateChanged(recyclerView, newState)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (scrollListeners.isNotEmpty()) {
                    scrollListeners.toList().forEach {
                        it.onScrolled(recyclerView, dx, dy)
                    }
                }
            }
        })
    }

    override fun removeOnScrollListener(listener: OnScrollListener) {
        scrollListeners.remove(listener)
    }

    override fun addOnScrollListener(listener: OnScrollListener) {
        // A listener that is already present is not added again, so it receives each event once;
        // removing one that was never added does nothing.
        if (!scrollListeners.contains(listener)) {
            scrollListeners.add(listener)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        super.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                scrollByUser = newState == RecyclerView.SCROLL_STATE_DRAGGING
                        || newState == RecyclerView.SCROLL_STATE_SETTLING

                if (scrollListeners.isNotEmpty()) {
                    scrollListeners.toList().forEach {
                        it.onScrollStateChanged(recyclerView, newState)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (scrollListeners.isNotEmpty()) {
                    scrollListeners.toList().forEach {
                        it.onScrolled(recyclerView, dx, dy)
                    }
                }
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        super.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                scrollByUser = newState == RecyclerView.SCROLL_STATE_DRAGGING
                        || newState == RecyclerView.SCROLL_STATE_SETTLING

                if (scrollListeners.isNotEmpty()) {
                    scrollListeners.toList().forEach {
                        it.onScrollStateChanged(recyclerView, newState)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (scrollListeners.isNotEmpty()) {
                    scrollListeners.toList().forEach {
                        it.onScrolled(recyclerView, dx, dy)
                    }
                }
            }
        })
    }
}
