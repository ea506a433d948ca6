/*
 * A refresh header for the slide list: a centered image and a fixed text, with the image spinning
 * while a refresh runs. The refresh layout drives it. onStartAnimator starts the endless rotation,
 * onFinish stops it, and onStateChanged sets the image resource again once the header is back to
 * None after a finish.
 */
package com.ixrovio.live.liveroom.headercontainer.recommendmore.slide

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.refresh.layout.api.RefreshHeader
import com.velvatra.refresh.layout.api.RefreshLayout
import com.velvatra.refresh.layout.constant.RefreshState
import com.velvatra.refresh.layout.internal.InternalAbstract

class RecommendSlideRefreshHead(context: Context, attr: AttributeSet?) :
    InternalAbstract(context, attr, 0), RefreshHeader {
    private val rotateAnimation: RotateAnimation

    init {
        AppMethodBeat.i(56785)
        gravity = Gravity.CENTER
        LayoutInflater.from(context).inflate(R.layout.live_view_recommend_more_slide_refresh_head, this)
        // Pivots at the image's center. With the 1000 ms linear, infinite settings below, it makes
        // one full turn per second until cleared.
        rotateAnimation = RotateAnimation(0F, 360F, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F)
        rotateAnimation.interpolator = LinearInterpolator()
        rotateAnimation.duration = 1000
        rotateAnimation.repeatCount = Animation.INFINITE
        findViewById<ImageView>(R.id.recommendSlideRefreshHeadImg)!!
                .setImageDrawable(ContextCompat.getDrawable(context, R.drawable.live_recommend_more_refresh_head_playing))
        findViewById<TextView>(R.id.recommendSlideRefreshHeadText)!!.setText(R.string.live_recommend_more_slide_refresh_head_txt)
        AppMethodBeat.o(56785)
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, max: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(refreshLayout, height, max), this, false, 5551, 0).isSupported) return
        AppMethodBeat.i(56782)
        // Clearing first makes a repeated start begin again from 0 degrees instead of stacking
        // animations.
        findViewById<ImageView>(R.id.recommendSlideRefreshHeadImg)!!.clearAnimation()
        findViewById<ImageView>(R.id.recommendSlideRefreshHeadImg)!!.startAnimation(rotateAnimation)
        AppMethodBeat.o(56782)
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(refreshLayout, oldState, newState), this, false, 5551, 1).isSupported) return
        AppMethodBeat.i(56783)
        // Only the move from RefreshFinish to None resets the image, so the next pull starts from
        // the same drawable.
        if (oldState === RefreshState.RefreshFinish && newState === RefreshState.None) {
            findViewById<ImageView>(R.id.recommendSlideRefreshHeadImg)!!
                    .setImageResource(R.drawable.live_recommend_more_refresh_head_playing)
        }
        AppMethodBeat.o(56783)
    }

    /**
     * Stops the spin whether or not the refresh succeeded, and returns 0 to the refresh layout.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(refreshLayout, success), this, false, 5551, 2)
        if (result.isSupported) return result.result as Int
        AppMethodBeat.i(56784)
        findViewById<ImageView>(R.id.recommendSlideRefreshHeadImg)!!.clearAnimation()
        AppMethodBeat.o(56784)
        return 0
    }
}
