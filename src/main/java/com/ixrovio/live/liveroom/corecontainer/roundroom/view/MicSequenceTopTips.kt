/*
 * Shows a top banner that slides in with a message, stays for 3000 ms and slides back out, styled
 * as active or inactive. One ObjectAnimator on the inner LinearLayout's translationY serves both
 * directions. showMessage and hideRunnable each set its duration and range before starting it. Its
 * listener makes the view VISIBLE on start or INVISIBLE on end, according to the contentShown
 * flag. showMessage posts hideRunnable, hide() stops the slide at once, and the detach and attach
 * callbacks park and restore the animator.
 */
package com.ixrovio.live.liveroom.corecontainer.roundroom.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.mivomex.common.util.ResourceUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil

import java.util.HashMap

class MicSequenceTopTips @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Reused for showing and hiding; the 0 to 1 range given here is always replaced by
     * setFloatValues before each start.
     */
    private var animator: ObjectAnimator? = null
    /**
     * Keeps the animator while the view is detached so onAttachedToWindow can put it back.
     */
    private var detachedAnimator: ObjectAnimator? = null
    private var viewCache: HashMap<Int, View>? = null
    /**
     * Read by the listener: true makes the start callback show the view, false makes the end
     * callback hide it.
     */
    private var contentShown: Boolean = false

    init {
        AppMethodBeat.i(38440)
        // Inflated with attachToRoot true, so the layout's children belong to this view and
        // findViewById on it finds them.
        LayoutInflater.from(context).inflate(R.layout.live_layout_mic_sequence_tips, this, true)
        this.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        IconFontUtils.applyIconFont(findCachedView(R.id.icRoomTopToast) as TextView)
        animator = ObjectAnimator.ofFloat(findCachedView(R.id.llRoomTopToast) as LinearLayout, "translationY", 0f, 1f).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    if (PatchDispatcher.dispatch(arrayOf(animation), this, false, 3694, 0).isSupported) return
                    AppMethodBeat.i(38433)
                    // When hiding, visibility is left as is on start, so the bar stays visible
                    // while it slides up.
                    if (contentShown) {
                        visibility = View.VISIBLE
                    }
                    AppMethodBeat.o(38433)
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (PatchDispatcher.dispatch(arrayOf(animation), this, false, 3694, 1).isSupported) return
                    AppMethodBeat.i(38434)
                    if (!contentShown) {
                        visibility = View.INVISIBLE
                    }
                    AppMethodBeat.o(38434)
                }
            })
        }

        visibility = View.INVISIBLE
        AppMethodBeat.o(38440)
    }

    /**
     * Slides the bar up from 0 to -LuxScreenUtil.dp2px(40f) in 300 ms. Visibility becomes INVISIBLE at
     * the end.
     */
    private val hideRunnable = object : Runnable {
        override fun run() {
            if (PatchDispatcher.dispatch(arrayOf(), this, false, 3695, 0).isSupported) return
            AppMethodBeat.i(38435)
            // Cleared before cancel because cancelling also fires onAnimationEnd, which then sets
            // INVISIBLE. A hide that interrupts a running slide-in therefore makes the bar vanish
            // at once instead of sliding out.
            contentShown = false
            animator?.let {
                if (it.isRunning) {
                    it.cancel()
                }
                it.duration = 300
                it.setFloatValues(0f, -LuxScreenUtil.dp2px(40f).toFloat())
                it.start()
            }
            AppMethodBeat.o(38435)
        }
    }

    /**
     * 立刻隐藏
     */
    fun hide() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 3696, 0).isSupported) return
        AppMethodBeat.i(38437)
        // Leaves any posted hideRunnable queued, so it still runs on schedule.
        animator?.takeIf {
            it.isRunning
        }?.run {
            cancel()
        }

        visibility = View.INVISIBLE
        AppMethodBeat.o(38437)
    }

    /**
     * 展示消息
     */
    fun showMessage(active: Boolean, content: String) {
        if (PatchDispatcher.dispatch(arrayOf(active, content), this, false, 3696, 1).isSupported) return
        AppMethodBeat.i(38438)
        // An empty string is ignored completely: no restyle, no animation and no hide timer.
        content.takeUnless {
            it.isEmpty()
        }?.takeIf {
            // Both branches return true, so this step only applies the active or inactive
            // background and colours and always passes the text on.
            if (active) {
                (findCachedView(R.id.llRoomTopToast) as LinearLayout).setBackgroundResource(R.drawable.live_bg_mic_sequence_active)
                (findCachedView(R.id.icRoomTopToast) as TextView).setTextColor(ResourceUtil.getColor(R.color.lux_c40))
                (findCachedView(R.id.tvRoomTopToast) as TextView).setTextColor(ResourceUtil.getColor(R.color.lux_c40))
                true
            } else {
                (findCachedView(R.id.llRoomTopToast) as LinearLayout).setBackgroundResource(R.drawable.live_bg_mic_sequence_inactive)
                (findCachedView(R.id.icRoomTopToast) as TextView).setTextColor(ResourceUtil.getColor(R.color.lux_c41))
                (findCachedView(R.id.tvRoomTopToast) as TextView).setTextColor(ResourceUtil.getColor(R.color.lux_c41))
                true
            }
        }?.run {
            (findCachedView(R.id.tvRoomTopToast) as TextView).text = this
            // Set before cancel so the end callback fired by cancelling does not hide the bar.
            contentShown = true
            animator?.let {
                if (it.isRunning) {
                    it.cancel()
                }

                // Restarts the timer so each message gets its full 3000 ms; for example, messages
                // at 0 s and 2 s hide at 5 s, not 3 s. Nothing is posted while the animator is
                // null after detach.
                handler?.removeCallbacks(hideRunnable)
                postDelayed(hideRunnable, 3000)

                it.duration = 400
                // Slides in from -LuxScreenUtil.dp2px(40f) to 0 over 400 ms, the reverse of the hide
                // run.
                it.setFloatValues(-LuxScreenUtil.dp2px(40f).toFloat(), 0f)
                it.start()
            }
        }
        AppMethodBeat.o(38438)
    }

    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 3696, 2).isSupported) return
        AppMethodBeat.i(38439)
        // Drops any pending hide along with the running slide.
        handler?.removeCallbacks(hideRunnable)
        animator?.takeIf {
            it.isRunning
        }?.run {
            cancel()
        }

        // After detach, later show or hide calls skip the animation because the animator is null
        // until the view is attached again.
        detachedAnimator = animator
        animator = null
        super.onDetachedFromWindow()
        AppMethodBeat.o(38439)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restores the animator parked at detach, so showMessage animates again.
        if (animator == null) {
            animator = detachedAnimator
        }
    }

    /**
     * Calls findViewById only on the first lookup of a found view. An id with no match is stored
     * as null and is searched again on each call.
     */
    fun findCachedView(resId: Int): View? {
        var result = PatchDispatcher.dispatch(arrayOf(resId), this, false, 3696, 3)
        if(result.isSupported) return result.result as View?
        AppMethodBeat.i(38442)
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = (viewCache as HashMap<Int, View?>)[resId]
        if (view == null) {
            view = findViewById<View>(resId)
            (viewCache as HashMap<Int, View?>)[resId] = view
        }

        AppMethodBeat.o(38442)
        return view
    }
}
