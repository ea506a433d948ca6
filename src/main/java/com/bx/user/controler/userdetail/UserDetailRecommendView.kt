/*
 * Slides a recommendation bar out of view and back in as an AppBarLayout or a RecyclerView
 * scrolls, and fills its row of item views. The scroll listeners added by attachScrollListener
 * turn offsets into show() and hide() calls. The state field gates those calls: only a shown bar
 * hides, only a hidden bar shows, and calls made during an animation are dropped. Each animation
 * clears the scroll anchors when it ends, so detection starts over after every change. fillItems
 * hides the whole view when the list is empty.
 */
package com.bx.user.controler.userdetail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.google.android.material.appbar.AppBarLayout
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.dpToPxFloat
import com.velvatra.lux.widget.LuxTextView

class UserDetailRecommendView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    // 0 = shown, 1 = hidden, 2 = hiding, 3 = showing
    private var state = 0
    /**
     * Set through setRecommendReady; until it is true, reaching the end of the list does not hide
     * the bar.
     */
    private var ready = false
    /**
     * Anchor for the app bar: the absolute offset from which a change of direction is measured;
     * set back to 0 when an animation ends.
     */
    var initY_Bar = 0
    /**
     * Signed sum of dy for the current drag direction; when the direction changes it restarts at 0
     * instead of carrying over.
     */
    var initY_RV = 0
    /**
     * Absolute app bar offset from the previous callback, used to tell expanding from collapsing.
     */
    var offset = 0
    /**
     * Latest RecyclerView scroll state; onScrolled adds to initY_RV only while it is dragging, so
     * flings and settling never move the sum.
     */
    var newStateRv = 0

    init {
        AppMethodBeat.i(13580)
        // The inflated layout must contain the ids P5, M5 and N5, which fillItems looks up with
        // non-null assertions.
        View.inflate(context, R.layout.G0, this)
        AppMethodBeat.o(13580)
    }

    /**
     * Listeners are only ever added, so each call on the same view stacks another one; a view that
     * is neither an AppBarLayout nor a RecyclerView gets none.
     */
    fun attachScrollListener(targetView: View) {
        AppMethodBeat.i(13578)
        if (targetView is AppBarLayout) {
            targetView.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                    AppMethodBeat.i(13548)
                    // verticalOffset is 0 when the bar is expanded and negative as it collapses,
                    // so its absolute value grows while collapsing; a negative distance means the
                    // bar is expanding.
                    val distance = Math.abs(verticalOffset) - offset
                    if (distance < 0) {
                        // While expanding, the anchor rises to the current offset whenever the
                        // offset is at or above it; dropping more than 12 px below it hides the
                        // bar, e.g. anchor 100 and offset 87 give -13.
                        val dis = Math.abs(verticalOffset) - initY_Bar
                        if (dis >= 0) {
                            initY_Bar = Math.abs(verticalOffset)
                        } else if (dis < -12) {
                            hide()
                        }
                    } else if (distance > 0) {
                        // Mirror case for collapsing: passing more than 12 px beyond the anchor
                        // shows the bar, e.g. anchor 40 and offset 53 give 13.
                        val dis = Math.abs(verticalOffset) - initY_Bar
                        if (dis <= 0) {
                            initY_Bar = Math.abs(verticalOffset)
                        } else if (dis > 12) {
                            show()
                        }
                    }
                    offset = Math.abs(verticalOffset)
                    AppMethodBeat.o(13548)
                }
            })
        } else if (targetView is RecyclerView) {
            // Captured once, when the listener is attached; the cast needs the RecyclerView to
            // hold a LinearLayoutManager or none at that point.
            val layoutManager: LinearLayoutManager? = targetView.layoutManager as LinearLayoutManager?
            targetView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    AppMethodBeat.i(13551)
                    super.onScrollStateChanged(recyclerView, newState)
                    newStateRv = newState
                    layoutManager
                            ?: let { targetView.layoutManager as LinearLayoutManager? }
                    // While ready is set, the bar hides whenever the last item is fully visible;
                    // with no captured layout manager both sides are null and compare equal, so it
                    // also hides.
                    if (ready && layoutManager?.findLastCompletelyVisibleItemPosition() == layoutManager?.itemCount?.minus(1)) {
                        hide()
                    }
                    AppMethodBeat.o(13551)
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    AppMethodBeat.i(13553)
                    super.onScrolled(recyclerView, dx, dy)
                    layoutManager
                            ?: let { targetView.layoutManager as LinearLayoutManager? }
                    // The same end-of-list check runs on every scroll event and takes priority
                    // over the drag tracking below.
                    if (ready && layoutManager?.findLastCompletelyVisibleItemPosition() == layoutManager?.itemCount?.minus(1)) {
                        hide()
                        AppMethodBeat.o(13553)
                        return
                    } else if (newStateRv == RecyclerView.SCROLL_STATE_DRAGGING) {
                        // Scrolling toward the start first clears a positive sum, then adds dy
                        // until the sum is already below -12, and the next such event hides: dy of
                        // -5 three times gives -15, so the fourth call hides.
                        if (dy < 0) {
                            if (initY_RV > 0) {
                                initY_RV = 0
                            } else if (initY_RV < -12) {
                                hide()
                            } else {
                                initY_RV += dy
                            }
                        } else if (dy > 0) {
                            // Mirror of the branch above for scrolling toward the end, which shows
                            // the bar once the sum already exceeds 12.
                            if (initY_RV < 0) {
                                initY_RV = 0
                            } else if (initY_RV > 12) {
                                show()
                            } else {
                                initY_RV += dy
                            }
                        }
                    }
                    AppMethodBeat.o(13553)
                }
            })
        }
        AppMethodBeat.o(13578)
    }

    /**
     * Acts only from the hidden state; slides the view from DEFAULT_HEIGHT above its place back to
     * 0 in 120 ms and marks it shown when the animation ends.
     */
    fun show() {
        AppMethodBeat.i(13566)
        if (state == 1) {
            state = 3
            val animator = ObjectAnimator.ofFloat(this, "translationY", -DEFAULT_HEIGHT, 0f).apply {
                duration = 120
            }
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    AppMethodBeat.i(13558)
                    super.onAnimationEnd(animation)
                    state = 0
                    resetScrollOffsets()
                    AppMethodBeat.o(13558)
                }
            })
            animator.start()
        }
        AppMethodBeat.o(13566)
    }

    fun setRecommendReady(ready: Boolean) {
        this.ready = ready
    }

    /**
     * Zeroes both scroll anchors; each animation calls this when it ends, so detection starts
     * over.
     */
    fun resetScrollOffsets() {
        initY_RV = 0
        initY_Bar = initY_RV
    }

    /**
     * Acts only from the shown state; slides the view up by DEFAULT_HEIGHT in 250 ms, slower than
     * show, and marks it hidden when the animation ends.
     */
    fun hide() {
        AppMethodBeat.i(13569)
        if (state == 0) {
            state = 2
            val animator = ObjectAnimator.ofFloat(this, "translationY", 0f, -DEFAULT_HEIGHT).apply {
                duration = 250
            }
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    AppMethodBeat.i(13560)
                    super.onAnimationEnd(animation)
                    state = 1
                    resetScrollOffsets()
                    AppMethodBeat.o(13560)
                }
            })
            animator.start()
        }
        AppMethodBeat.o(13569)
    }

    /**
     * Builds one child per list element by calling action on it, after removing the earlier
     * children, so repeated calls replace the row rather than append to it.
     */
    fun <T> fillItems(hints: String?, list: MutableList<out T>, action: T.() -> View?) {
        AppMethodBeat.i(13565)
        // An empty list hides the whole view and leaves the text, image and children as they were.
        if (list.isEmpty()) {
            visibility = View.GONE
            AppMethodBeat.o(13565)
            return
        }
        // A null or empty hint falls back to a fixed default label.
        hints.takeIf { !it.isNullOrEmpty() }?.let { findViewById<LuxTextView>(R.id.P5)!!.text = it }
                ?: let { findViewById<LuxTextView>(R.id.P5)!!.text = "查看更多" }
        findViewById<YppImageView>(R.id.M5)!!.setImageDrawable(APNGDrawable.fromAsset(context, "apng/user_detail_recommend_bg.png"))
        visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.N5).run {
            removeAllViews()
            list.forEach {
                addView(it.action())
            }
        }
        AppMethodBeat.o(13565)
    }

    companion object {
        /**
         * Slide distance: 48 dp converted once to pixels, independent of the view's measured
         * height.
         */
        private val DEFAULT_HEIGHT = dpToPxFloat(48f)
    }
}
