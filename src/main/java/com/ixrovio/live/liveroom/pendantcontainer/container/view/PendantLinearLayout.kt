/*
 * Shows a scroll view capped to a few items, plus a "more" button; the first child is taken as the
 * scroll view and the second as the button. Each layout pass sums the heights of up to
 * maxVisibleCount visible items within maxHeight, resizes the scroll view to that sum, and shows
 * the button only when more items are visible than fit. A click on the button pages down to the
 * next hidden item or, at the end, jumps back to the top. Reaching the bottom flips the icon, and
 * through hidePending and a delayed task the view scrolls back up three seconds later unless a
 * finger is still down.
 */
package com.ixrovio.live.liveroom.pendantcontainer.container.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.extension.dpToPx
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy

import java.util.concurrent.TimeUnit

class PendantLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Both are bound in onFinishInflate, so every other method needs the layout inflated with
     * these two children in this order.
     */
    private lateinit var placeHolder: ObservableScrollView
    private lateinit var placeChild: PendantMoreView

    /**
     * True while a return-to-top task is posted; it keeps scheduleHide from posting a second one.
     */
    private var hidePending: Boolean = false

    // Scrolls back to the top after a delay, or waits again while the user is still touching
    private val fullScrollRunnable: (() -> Unit)? = {
        AppMethodBeat.i(57345)
        if (!PatchDispatcher.dispatch(emptyArray(), this, false, 5708, 0).isSupported) {
            AppMethodBeat.i(57346)
            if (hidePending) {
                if (!placeHolder.touching) {
                    placeHolder.fullScroll(View.FOCUS_UP)
                    hidePending = false
                    placeChild.setViewState(true)
                } else {
                    // The flag is cleared first because scheduleHide returns without posting while
                    // the flag is set; clearing it gives a touching user another full 3 s wait.
                    hidePending = false
                    scheduleHide()
                }
            }
            AppMethodBeat.o(57346)
        }
        AppMethodBeat.o(57345)
    }

    /**
     * These cap the number of items shown at once and the total height in px, and a non-positive
     * maxHeight turns the height cap off. sumChildHeights may lower maxVisibleCount, and the
     * lowered value stays until setLimits passes a different one.
     */
    private var maxVisibleCount: Int = 4
    private var maxHeight: Int = -1

    /**
     * These hold the results of the last layout pass, so the scroll view is resized only when the
     * count or the height changes.
     */
    private var lastVisibleCount: Int = 0
    private var lastHeight: Int = 0

    var onPendantCallback: OnPendantCallback? = null

    interface OnPendantCallback {
        fun onPendantClick()
    }

    init {
        AppMethodBeat.i(57362)
        AppMethodBeat.o(57362)
    }

    public override fun onFinishInflate() {
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 5713, 0).isSupported) {
            return
        }
        AppMethodBeat.i(57352)
        super.onFinishInflate()
        placeHolder = getChildAt(0) as ObservableScrollView
        placeChild = getChildAt(1) as PendantMoreView
        placeHolder.setScrollListener(object : ObservableScrollView.OnScrollListener {
            override fun onScroll(minY: Int, maxY: Int, scrollY: Int) {
                if (PatchDispatcher.dispatch(arrayOf(minY, maxY, scrollY), this, false, 5709, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(57347)
                // Being within 2px of either end counts as being there: near the top restores the
                // up icon, and near the bottom starts the delayed return.
                if (scrollY - minY < 2) {
                    placeChild.setViewState(true)
                }
                if (maxY - scrollY < 2) {
                    scheduleHide()
                }
                AppMethodBeat.o(57347)
            }
        })
        // throttleFirst lets the first click in each 500 ms window through and drops the rest, so
        // fast taps don't scroll twice.
        RxView.clicks(placeChild)
                .throttleFirst(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribeBy {
                    if (PatchDispatcher.dispatch(arrayOf(it), this, false, 5710, 0).isSupported) {
                        return@subscribeBy
                    }
                    AppMethodBeat.i(57349)
                    getScrollChild()?.let {
                        val h: Int = computeRemainingHeight(it)
                        // If more than 3px of content lies below the viewport, scroll by exactly
                        // that amount; otherwise the list is at its end and resets to the top.
                        if (h > 3) {
                            placeHolder.scrollBy(0, h)
                        } else {
                            placeHolder.fullScroll(FOCUS_UP)
                            hidePending = false
                            placeChild.setViewState(true)
                        }
                    }
                    // Called on every click that passes the throttle, even when there is no scroll
                    // child.
                    onPendantCallback?.onPendantClick()
                    AppMethodBeat.o(57349)
                }
        AppMethodBeat.o(57352)
    }

    private fun scheduleHide() {
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 5713, 1).isSupported) {
            return
        }
        AppMethodBeat.i(57353)
        // The icon turns down on every call, but only the first call while no task is pending
        // posts one.
        placeChild.setViewState(false)
        if (hidePending) {
            AppMethodBeat.o(57353)
            return
        }
        hidePending = true
        postDelayed(fullScrollRunnable, 3000L)
        AppMethodBeat.o(57353)
    }

    public override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (PatchDispatcher.dispatch(arrayOf(changed, l, t, r, b), this, false, 5713, 2).isSupported) {
            return
        }
        AppMethodBeat.i(57354)
        super.onLayout(changed, l, t, r, b)
        val scrollChild: ViewGroup? = getScrollChild()
        if (scrollChild != null) {
            val visibleCount: Int = countVisibleChildren(scrollChild)
            val h: Int = sumChildHeights(scrollChild)
            // updateScrollHeight sets layout params, which requests another layout; without this
            // check each pass would post yet another resize.
            if (!(visibleCount == lastVisibleCount && h == lastHeight)) {
                lastVisibleCount = visibleCount
                lastHeight = h
                // This is read after sumChildHeights, which may have just lowered maxVisibleCount,
                // so the button shows when the visible items outnumber those that fit.
                updateScrollHeight(visibleCount, h, visibleCount > maxVisibleCount)
            }
        }
        AppMethodBeat.o(57354)
    }

    fun setLimits(visibleCount: Int, height: Int) {
        if (PatchDispatcher.dispatch(arrayOf(visibleCount, height), this, false, 5713, 3).isSupported) {
            return
        }
        AppMethodBeat.i(57355)
        if (!(maxVisibleCount == visibleCount && maxHeight == height)) {
            maxVisibleCount = visibleCount
            maxHeight = height
            requestLayout()
        }
        AppMethodBeat.o(57355)
    }

    private fun updateScrollHeight(visibleCount: Int, height: Int, visible: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(visibleCount, height, visible), this, false, 5713, 4).isSupported) {
            return
        }
        AppMethodBeat.i(57356)
        // Posted so that the new height and the button visibility apply after the current layout
        // pass instead of during it.
        post {
            if (PatchDispatcher.dispatch(emptyArray(), this, false, 5712, 0).isSupported) {
                return@post
            }
            AppMethodBeat.i(57351)
            val lp: ViewGroup.LayoutParams = placeHolder.getLayoutParams()
            lp.height = height
            placeHolder.setLayoutParams(lp)
            placeChild.setVisibility(if (visible) View.VISIBLE else View.GONE)
            AppMethodBeat.o(57351)
        }
        AppMethodBeat.o(57356)
    }

    private fun getScrollChild(): ViewGroup? {
        val patchDispatch: PatchResult = PatchDispatcher.dispatch(emptyArray(), this, false, 5713, 5)
        if (patchDispatch.isSupported) {
            return patchDispatch.result as ViewGroup?
        }
        AppMethodBeat.i(57357)
        // The inner group is the scroll view's first child; the result is null when there is no
        // child or it is not a ViewGroup.
        if (placeHolder.getChildCount() == 0) {
            AppMethodBeat.o(57357)
            return null
        }
        val child = placeHolder.getChildAt(0)
        if (child is ViewGroup) {
            val viewGroup: ViewGroup = child
            AppMethodBeat.o(57357)
            return viewGroup
        }
        AppMethodBeat.o(57357)
        return null
    }

    private fun countVisibleChildren(group: ViewGroup): Int {
        val patchDispatch: PatchResult = PatchDispatcher.dispatch(arrayOf(group), this, false, 5713, 6)
        if (patchDispatch.isSupported) {
            return patchDispatch.result as Int
        }
        AppMethodBeat.i(57358)
        var count: Int = 0
        for (i: Int in 0 until group.getChildCount()) {
            val grand = group.getChildAt(i)
            // Items that are invisible but still take space are counted; items that are gone or
            // not yet given a height are not.
            if (grand.getVisibility() != View.GONE && grand.getHeight() != 0) {
                count++
            }
        }
        AppMethodBeat.o(57358)
        return count
    }

    private fun sumChildHeights(group: ViewGroup): Int {
        val patchDispatch: PatchResult = PatchDispatcher.dispatch(arrayOf(group), this, false, 5713, 7)
        if (patchDispatch.isSupported) {
            return patchDispatch.result as Int
        }
        AppMethodBeat.i(57359)
        var visibleCount: Int = 0
        var totalHeight: Int = 0
        loop@ for (i: Int in 0 until group.getChildCount()) {
            val grand = group.getChildAt(i)
            // Unlike countVisibleChildren, zero-height items here still count toward the cap.
            if (visibleCount == maxVisibleCount) {
                break
            }
            if (grand.getVisibility() == View.GONE) {
                continue@loop
            }
            val margin: Int = getVerticalMargins(grand)
            val height: Int = grand.getHeight() + margin
            // Once the height limit is exceeded, lower the visible count so the content fits
            if (visibleCount > 0 && maxHeight > 0 && totalHeight + height > maxHeight) {
                // This is reached only after at least one item, so the first item is always taken.
                // Example with 100px items, maxHeight 280 and an 18dp value of 54px: after two
                // items the total is 200, and a third would make 300 > 280. Because 200 is not
                // above 226, maxVisibleCount becomes 2 and 200 is returned.
                if (totalHeight > maxHeight - dpToPx(context, 18f)) {
                    maxVisibleCount = if (visibleCount > 1) visibleCount - 1 else visibleCount
                } else {
                    maxVisibleCount = visibleCount
                }
                break
            }
            totalHeight += height
            visibleCount++
        }
        AppMethodBeat.o(57359)
        return totalHeight
    }

    private fun getVerticalMargins(child: View): Int {
        val patchDispatch: PatchResult = PatchDispatcher.dispatch(arrayOf(child), this, false, 5713, 8)
        if (patchDispatch.isSupported) {
            return patchDispatch.result as Int
        }
        AppMethodBeat.i(57360)
        // Returns 0 when the params carry no margins.
        val view: Int = (child.getLayoutParams() as? ViewGroup.MarginLayoutParams)?.let { params ->
            params.topMargin + params.bottomMargin
        } ?: 0
        AppMethodBeat.o(57360)
        return view
    }

    // Height of the content still below the visible area, stopping early once it exceeds 3px
    private fun computeRemainingHeight(group: ViewGroup): Int {
        val patchDispatch: PatchResult = PatchDispatcher.dispatch(arrayOf(group), this, false, 5713, 9)
        if (patchDispatch.isSupported) {
            return patchDispatch.result as Int
        }
        AppMethodBeat.i(57361)
        // Starts at minus the viewport's bottom edge in content coordinates and adds item heights
        // until an item ends more than 3px past it, so the result is how far that item sticks out.
        // Example: scrollY 0, height 200, 100px items give -200, -100, 0, then 100 is returned,
        // and scrollBy(0, 100) brings the third item fully into view.
        var remaining: Int = 0 - (placeHolder.getScrollY() + placeHolder.getHeight())
        for (i: Int in 0 until group.getChildCount()) {
            val grand = group.getChildAt(i)
            remaining += if (grand.getVisibility() == View.GONE) 0 else grand.getHeight() + getVerticalMargins(grand)
            if (remaining > 3) {
                AppMethodBeat.o(57361)
                return remaining
            }
        }
        AppMethodBeat.o(57361)
        return remaining
    }
}
