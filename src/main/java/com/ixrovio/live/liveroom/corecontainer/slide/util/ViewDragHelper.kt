/*
 * Puts AndroidX's ViewDragHelper behind its own Callback. create builds the wrapper, and the
 * library callback held in helper forwards each event to the given Callback. The public methods
 * hand touch events, slides and settling straight to the wrapped helper. The one change on the way
 * is that release velocities are clamped to maxVelocity.
 */
package com.ixrovio.live.liveroom.corecontainer.slide.util

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.customview.widget.ViewDragHelper as DragHelper

/**
 * The room pager's drag helper: AndroidX's ViewDragHelper, with a top speed for released drags
 * (setMaxVelocity) and a callback that tells, per child, the edges along which it may be dragged
 * (a child with no horizontal or vertical edge tracked does not move that way).
 */
class ViewDragHelper private constructor(parent: ViewGroup, sensitivity: Float, private val callback: Callback) {

    /**
     * Float.MAX_VALUE until setMaxVelocity runs, so coerceIn leaves the library's velocities
     * unchanged.
     */
    private var maxVelocity = Float.MAX_VALUE

    private val helper: DragHelper = DragHelper.create(parent, sensitivity, object : DragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int) = callback.tryCaptureView(child, pointerId)
        // The edge-tracking flags stand in as the drag range: the library lets a child pass the
        // touch slop only along an axis whose range is above 0.
        override fun getViewHorizontalDragRange(child: View) = callback.getHorizontalEdgeTrackingFlags(child)
        override fun getViewVerticalDragRange(child: View) = callback.getVerticalEdgeTrackingFlags(child)
        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) =
                callback.onViewPositionChanged(changedView, left, top, dx, dy)
        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) =
                callback.onViewReleased(releasedChild, xvel.coerceIn(-maxVelocity, maxVelocity), yvel.coerceIn(-maxVelocity, maxVelocity))
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int) = callback.clampViewPositionHorizontal(child, left, dx)
        override fun clampViewPositionVertical(child: View, top: Int, dy: Int) = callback.clampViewPositionVertical(child, top, dy)
        override fun onViewDragStateChanged(state: Int) = callback.onViewDragStateChanged(state)
        override fun onEdgeTouched(edgeFlags: Int, pointerId: Int) = callback.onEdgeTouched(edgeFlags, pointerId)
    })

    val viewDragState: Int
        get() = helper.viewDragState

    /** Released drags fly no faster than this, in pixels a second. */
    fun setMaxVelocity(maxVelocity: Float) {
        // Must not be negative: then -maxVelocity exceeds maxVelocity, and coerceIn throws on the
        // next release.
        this.maxVelocity = maxVelocity
    }

    fun setEdgeTrackingEnabled(edgeFlags: Int) = helper.setEdgeTrackingEnabled(edgeFlags)

    fun shouldInterceptTouchEvent(event: MotionEvent) = helper.shouldInterceptTouchEvent(event)

    fun processTouchEvent(event: MotionEvent) = helper.processTouchEvent(event)

    fun smoothSlideViewTo(child: View, finalLeft: Int, finalTop: Int) = helper.smoothSlideViewTo(child, finalLeft, finalTop)

    fun settleCapturedViewAt(finalLeft: Int, finalTop: Int) = helper.settleCapturedViewAt(finalLeft, finalTop)

    /**
     * Returns true while a settle started by smoothSlideViewTo or settleCapturedViewAt is still
     * running; call it again on each frame until it returns false.
     */
    fun continueSettling(deferCallbacks: Boolean) = helper.continueSettling(deferCallbacks)

    fun cancel() = helper.cancel()

    abstract class Callback {
        // The only abstract hook; every other one does nothing or returns 0.
        abstract fun tryCaptureView(view: View, i: Int): Boolean
        open fun getHorizontalEdgeTrackingFlags(child: View): Int = 0
        open fun getVerticalEdgeTrackingFlags(child: View): Int = 0
        open fun onViewPositionChanged(view: View, left: Int, top: Int, dx: Int, dy: Int) {}
        open fun onViewReleased(view: View, xVel: Float, yVel: Float) {}
        // The library moves the child to the returned position, so this default pins a dragged
        // child at left 0 unless it is overridden; the vertical default pins it at top 0.
        open fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int = 0
        open fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int = 0
        open fun onViewDragStateChanged(state: Int) {}
        open fun onEdgeTouched(edgeFlags: Int, pointerId: Int) {}
    }

    companion object {
        /**
         * Same values as the library's, so viewDragState and the state passed to
         * onViewDragStateChanged compare against them directly.
         */
        const val STATE_IDLE = DragHelper.STATE_IDLE
        const val STATE_DRAGGING = DragHelper.STATE_DRAGGING
        const val STATE_SETTLING = DragHelper.STATE_SETTLING

        fun create(parent: ViewGroup, sensitivity: Float, callback: Callback) = ViewDragHelper(parent, sensitivity, callback)
    }
}
