/*
 * Moves the drawer panel by a fraction, offset, from 0 (closed, shifted its own width to the
 * right) to 1 (open, in place), and keeps LiveDrawerInfo's status in step. dispatchTouchEvent sees
 * every gesture before the children do. Once a sideways move passes the touch slop in a direction
 * the drawer can still go, it cancels the children's gesture and drives the offset itself until
 * the finger lifts. settle then snaps the drawer to the nearer end.
 */
package com.ixrovio.live.liveroom.headercontainer.recommendmore.drawer

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.live.R

/**
 * The room's root layout with the recommend-more drawer: a leftward swipe pulls the drawer panel
 * (the child R.id.recommendMoreSlideView) in from the right edge, a rightward one puts it back.
 * Swipes that start on a view of an ignored class, or while sliding is disabled, go to the
 * children as usual.
 */
open class LiveDrawerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        ConstraintLayout(context, attrs) {

    /**
     * onDrawerOpened and onDrawerClosed fire only when the settled status changes, so open on an
     * open drawer notifies no one; onDrawerSlide fires on each changed offset, settling included.
     */
    interface OnDrawerListener {
        fun onDrawerOpened()
        fun onDrawerClosed()
        fun onDrawerSlide(slideOffset: Float)
        /** A drag starts to open the closed drawer: its content may be loaded. */
        fun onDrawerRefresh()
    }

    val drawerInfo = LiveDrawerInfo()

    val layoutStatus: LiveDrawerInfo.LayoutStatus
        get() = drawerInfo.layoutStatus

    val isDrawerOpened: Boolean
        get() = drawerInfo.layoutStatus == LiveDrawerInfo.LayoutStatus.Open

    /**
     * Matched with isInstance, so subclasses of an added class are ignored too.
     */
    private val ignoredClasses = ArrayList<Class<*>>()
    private var drawerListener: OnDrawerListener? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    /**
     * The offset at ACTION_DOWN; drag positions are measured from it, so a drag can start from an
     * open drawer.
     */
    private var startOffset = 0f
    private var offset = 0f
    private var dragging = false
    /**
     * Set only at ACTION_DOWN and kept for the whole gesture, so disabling sliding mid-gesture
     * takes effect on the next touch.
     */
    private var gestureIgnored = false

    fun addIgnoredClass(clazz: Class<*>) {
        if (!ignoredClasses.contains(clazz)) ignoredClasses.add(clazz)
    }

    fun setOnDrawerListener(listener: OnDrawerListener?) {
        drawerListener = listener
    }

    fun open() = settle(1f)

    fun close() = settle(0f)

    /**
     * The translation depends on the panel's width, which is 0 before its first layout, so it is
     * recomputed after every layout.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        applyOffset()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                startOffset = offset
                dragging = false
                gestureIgnored = !drawerInfo.isSlideEnabled || hitsIgnoredView(this, ev.rawX.toInt(), ev.rawY.toInt())
            }
            MotionEvent.ACTION_MOVE -> if (!dragging && !gestureIgnored) {
                val dx = ev.x - downX
                val dy = ev.y - downY
                val towardsOpen = dx < 0 && offset < 1f
                val towardsClose = dx > 0 && offset > 0f
                // Example: with a slop of 16, dx -40 and dy 10 on a closed drawer start an opening
                // drag, while dx +40 on the same closed drawer does not, and the children keep the
                // gesture.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && (towardsOpen || towardsClose)) {
                    dragging = true
                    // The children that had the gesture so far lose it.
                    val cancel = MotionEvent.obtain(ev).apply { action = MotionEvent.ACTION_CANCEL }
                    super.dispatchTouchEvent(cancel)
                    cancel.recycle()
                    if (layoutStatus == LiveDrawerInfo.LayoutStatus.Close) drawerListener?.onDrawerRefresh()
                }
            }
        }
        // Until a drag starts, events reach the children unchanged; the move that starts a drag
        // already falls through to set the offset below.
        if (!dragging) return super.dispatchTouchEvent(ev)
        when (ev.actionMasked) {
            // Example: a panel 600 px wide, a start offset of 0 and a finger 150 px left of its
            // down point give an offset of 0.25.
            MotionEvent.ACTION_MOVE -> setOffset(startOffset + (downX - ev.x) / drawerWidth())
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                // Releasing at 0.5 or more opens, and a cancel snaps the same way a lift does.
                settle(if (offset >= 0.5f) 1f else 0f)
            }
        }
        return true
    }

    private fun settle(target: Float) {
        setOffset(target)
        val status = if (target >= 1f) LiveDrawerInfo.LayoutStatus.Open else LiveDrawerInfo.LayoutStatus.Close
        if (status == drawerInfo.layoutStatus) return
        drawerInfo.layoutStatus = status
        if (status == LiveDrawerInfo.LayoutStatus.Open) drawerListener?.onDrawerOpened() else drawerListener?.onDrawerClosed()
    }

    private fun setOffset(value: Float) {
        val clamped = Math.max(0f, Math.min(1f, value))
        // Equal values return early, so onDrawerSlide reports only real changes.
        if (clamped == offset) return
        offset = clamped
        applyOffset()
        drawerListener?.onDrawerSlide(offset)
    }

    private fun applyOffset() {
        val drawer = findViewById<View>(R.id.recommendMoreSlideView) ?: return
        drawer.translationX = drawer.width * (1f - offset)
    }

    private fun drawerWidth(): Float {
        val drawer = findViewById<View>(R.id.recommendMoreSlideView)
        val w = drawer?.width ?: 0
        // Falls back to this layout's width, at least 1, so the division in the drag never divides
        // by zero.
        return (if (w > 0) w else Math.max(width, 1)).toFloat()
    }

    private fun hitsIgnoredView(group: ViewGroup, x: Int, y: Int): Boolean {
        val rect = Rect()
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            // Children are tested in index order and nested groups depth-first; invisible views,
            // or views with no visible area, never match.
            if (child.visibility != View.VISIBLE || !child.getGlobalVisibleRect(rect) || !rect.contains(x, y)) continue
            if (ignoredClasses.any { it.isInstance(child) }) return true
            if (child is ViewGroup && hitsIgnoredView(child, x, y)) return true
        }
        return false
    }
}
