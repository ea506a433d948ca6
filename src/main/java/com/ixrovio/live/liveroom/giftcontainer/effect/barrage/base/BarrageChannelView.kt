/*
 * Runs one horizontal lane of barrage items. Each setData takes an item view from a FIFO cache or
 * creates one, binds it, measures it and adds it just beyond the lane's end edge, then animates
 * translationX leftward until the item has fully crossed. When the animation ends, the item is
 * reset, removed and returned to the cache. activeCount tracks how many items sit between attach
 * and release, which is what isIdle reports. Clicks are forwarded to the adapter when it reports
 * itself clickable, and clearAll cancels every child's animator before removing all children.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.barrage.base

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import java.util.LinkedList

abstract class BarrageChannelView<T> @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
        ConstraintLayout(context, attributeSet, defStyleAttr), IBarrageChannelView<T> {
    /**
     * Returns the dispatcher's value when the call is supported, otherwise the inherited default;
     * getDefaultWidth follows the same rule.
     */
    override fun getDefaultHeight(): Int {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4953, 9)
        if (result.isSupported) {
            return result.result as Int
        }
        return super.getDefaultHeight()
    }

    override fun getDefaultWidth(): Int {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4953, 8)
        if (result.isSupported) {
            return result.result as Int
        }
        return super.getDefaultWidth()
    }

    /**
     * Optional. Without an adapter, items are still shown but get no click listener.
     */
    private var adapter: BarrageAdapter<T>? = null



    open fun setAdapter(adapter: BarrageAdapter<T>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(adapter), this, false, 4953, 0).isSupported) {
            return
        }
        this.adapter = adapter
    }

    /**
     * Holds released items waiting for reuse. obtainView takes from the front and recycleView
     * appends at the back.
     */
    private val cachedViews: LinkedList<BarrageItemView<T>> = LinkedList()

    override fun getCacheView(): BarrageItemView<T> {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4953, 1)
        if (result.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return result.result as BarrageItemView<T>
        }
        return obtainView(context)
    }

    override fun setData(data: T) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 4953, 2).isSupported) {
            return
        }
        // Uses the longer screen edge as the travel distance, so the item clears the screen in
        // either orientation; for example, 1080x2400 gives 2400.
        val barrageChannelHeight = LuxScreenUtil.getScreenHeight().coerceAtLeast(LuxScreenUtil.getScreenWidth())
        val barrageChannelViewItem = getCacheView()
        // Binding happens before attachView, so the measurement there reflects this message's
        // content. The animator below reads measuredWidth and depends on that order.
        barrageChannelViewItem.setData(data)
        attachView(barrageChannelViewItem)
        // The clickable check runs once at bind time, but the listener reads the adapter field
        // again when the item is tapped.
        if (adapter != null && adapter!!.isClickable()) {
            barrageChannelViewItem.setOnClickListener { v: View ->
                AppMethodBeat.i(54258)
                val adapter1 = adapter
                adapter1?.onItemClick(v, data)
                AutoTrackerHelper.onViewClick(v)
                AppMethodBeat.o(54258)
            }
        }
        // The animation ends at -(distance + width), so the whole item finishes beyond the lane's
        // start edge. With a distance of 2400 and a width of 600, the end value is -3000.
        val animator: ObjectAnimator? = ObjectAnimator.ofFloat(
            barrageChannelViewItem,
            "translationX",
            0f,
            -barrageChannelHeight.toFloat() - barrageChannelViewItem.measuredWidth
        )?.apply {
            interpolator = FastOutLinearInInterpolator()
            // Keeps a constant speed of 140 dp per second. If dp2px(140) returns 420, the 3000 px
            // travel lasts 3000/420*1000 ≈ 7142 ms.
            duration =
                (((barrageChannelHeight.toFloat() + barrageChannelViewItem.measuredWidth) / LuxScreenUtil.dp2px(
                    140f
                )) * 1000).toLong()
            // The start callback stores the animator on the item, so clearAll can stop it through
            // cancelAnimator.
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(animation), this, false, 4951, 2).isSupported) {
                        return
                    }
                    AppMethodBeat.i(54261)
                    barrageChannelViewItem.visibility = VISIBLE
                    barrageChannelViewItem.animator = animation as ObjectAnimator?
                    AppMethodBeat.o(54261)
                }

                // Only this path releases the item and decrements activeCount. On a running
                // animator, Android's cancel is followed by onAnimationEnd, so cancelled items are
                // released here too.
                override fun onAnimationEnd(animation: Animator) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(animation), this, false, 4951, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(54259)
                    releaseView(barrageChannelViewItem)
                    barrageChannelViewItem.visibility = GONE
                    barrageChannelViewItem.animator = null
                    AppMethodBeat.o(54259)
                }

                // Only hides the item and drops its animator reference; release is left to
                // onAnimationEnd.
                override fun onAnimationCancel(animation: Animator) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(animation), this, false, 4951, 1).isSupported) {
                        return
                    }
                    AppMethodBeat.i(54260)
                    barrageChannelViewItem.visibility = GONE
                    barrageChannelViewItem.animator = null
                    AppMethodBeat.o(54260)
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }
        // The start is posted, so it runs from the view's message queue after the item has been
        // added and laid out.
        barrageChannelViewItem.post {
            AppMethodBeat.i(54262)
            animator?.start()
            AppMethodBeat.o(54262)
        }
    }


    /**
     * Incremented in attachView and decremented in releaseView; zero means no item is between
     * those two calls.
     */
    private var activeCount = 0

    /**
     * 将view加入的子layout
     */
    private fun attachView(view: BarrageItemView<T>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 4953, 3).isSupported) {
            return
        }
        // Measuring with UNSPECIFIED on both axes gives the item's natural size. That size becomes
        // both its layout size and the width used for the slide.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        val layoutParams = view.layoutParams

        layoutParams?.apply {
            width = view.measuredWidth
            height = view.measuredHeight
        }
        // A new or recycled item has no parent, because releaseView removed it, so it is added
        // with fresh params. startToEnd = 0 anchors its start to the parent's end (PARENT_ID),
        // placing it just outside the lane before the slide.
        if (view.parent == null) {
            addView(view, ConstraintLayout.LayoutParams(view.measuredWidth, view.measuredHeight).apply {
                startToEnd = 0
            })
        }
        activeCount++
    }

    private fun releaseView(view: BarrageItemView<T>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 4953, 4).isSupported) {
            return
        }
        // The order matters here: reset stops the item's background before the item is detached
        // and cached.
        activeCount--
        view.reset()
        // removeViewInLayout detaches the item without requesting a new layout of the lane.
        removeViewInLayout(view)
        recycleView(view)
    }

    open fun isIdle(): Boolean {
        return activeCount == 0
    }

    open fun clearAll() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4953, 5).isSupported) {
            return
        }
        // Walks the children from last to first, cancelling each animator, then removes all views
        // at once.
        if (isIdle()) return
        for (i in childCount - 1 downTo 0) {
            (getChildAt(i) as BarrageItemView<*>?)?.cancelAnimator()
        }
        removeAllViews()
    }

    abstract fun createView(context: Context): BarrageItemView<T>

    open fun obtainView(context: Context): BarrageItemView<T> {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 4953, 6)
        if (result.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return result.result as BarrageItemView<T>
        }
        // Reuses the oldest cached item; the subclass creates a new one only when the cache is
        // empty.
        return if (cachedViews.isEmpty()) {
            createView(context)
        } else {
            cachedViews.removeAt(0)
        }
    }

    open fun recycleView(view: BarrageItemView<T>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 4953, 7).isSupported) {
            return
        }
        cachedViews.add(view)
    }

}
