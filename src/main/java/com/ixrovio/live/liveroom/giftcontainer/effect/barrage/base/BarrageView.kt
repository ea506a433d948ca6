/*
 * Queues items and feeds them one at a time into the first child channel, waiting interval
 * milliseconds on the main looper between items. enqueue adds to pending and starts the chain only
 * when nothing is running. Each delayed drainRunnable clears running and polls the next item, so
 * the chain stops on its own once pending is empty. reset and detaching from the window both
 * cancel the posted runnable and clear the queue and the disposables.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.barrage.base

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import io.reactivex.disposables.CompositeDisposable
import java.util.LinkedList

abstract class BarrageView<T> @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {
    private var adapter: BarrageAdapter<T>? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * True from the moment an item is handed to a channel until interval later; it keeps enqueue
     * from starting a second, parallel chain.
     */
    private var running = false
    private val pending = LinkedList<T>()

    // One shared instance, so removeCallbacks can cancel what postDelayed queued
    private val drainRunnable = Runnable {
        onDrainFinished()
    }

    var compositeDisposable = CompositeDisposable()
        set(value) {
            field = value
        }
    /**
     * Delay in milliseconds before the next item is shown; with 3000, three items enqueued
     * together appear at 0 s, 3 s and 6 s.
     */
    abstract val interval: Long

    abstract fun createChannelView(context: Context): BarrageChannelView<T>

    /**
     * Every child must be a channel view added by setAdapter; any other child makes this cast
     * throw ClassCastException.
     */
    private fun getChannel(index: Int): BarrageChannelView<T> {
        return getChildAt(index) as BarrageChannelView<T>
    }

    /**
     * Each call adds one more channel at the channel's default size, which is MATCH_PARENT by
     * WRAP_CONTENT unless overridden, but scheduling only ever feeds index 0.
     */
    fun setAdapter(adapter: BarrageAdapter<T>) {
        this.adapter = adapter
        createChannelView(context).apply {
            setAdapter(adapter)
            this@BarrageView.addView(
                this,
                LayoutParams(
                    this.getDefaultWidth(),
                    this.getDefaultHeight()
                )
            )
        }
    }


    open fun enqueue(item: T) {
        pending.add(item)
        if (!running) {
            scheduleNext()
        }
    }

    private fun scheduleNext() {
        // With an empty queue, running stays false, so the next enqueue restarts the chain.
        if (pending.isEmpty()) return
        pending.poll()?.let {
            running = true
            getChannel(0).setData(it)
            mainHandler.postDelayed(drainRunnable, interval)
        }
    }

    private fun onDrainFinished() {
        running = false
        scheduleNext()
    }

    fun reset() {
        pending.clear()
        // Removing the callback stops an already posted drainRunnable from restarting the chain
        // after the queue was cleared.
        mainHandler.removeCallbacks(drainRunnable)
        running = false
        compositeDisposable.clear()
        val childCount = this.childCount
        for (index in 0 until childCount) {
            getChannel(index).clearAll()
        }
    }

    /**
     * Unlike reset, this leaves items already shown in the channels untouched.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 清空缓存
        pending.clear()
        mainHandler.removeCallbacks(drainRunnable)
        running = false
        compositeDisposable.clear()
    }
}
