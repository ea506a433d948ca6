/*
 * Announces the resurgence result of a barrier PK, showing a win or lose title and text chosen by
 * pkWin over a continuously rotating background. initView sets the result, starts the rotation and
 * starts a four-second countdown whose ticks update tvResurgenceCountDown. When the countdown ends
 * a BarrierNextStepEvent with the GAME_SELECT step type is posted.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.fragment

import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.TextView
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.select
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierPKDataSource
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierStep
import com.elralix.ui.widget.yppmageview.YppImageView

/**
 * 复活赛结果公布
*/
class BarrierGameResurgenceFragment : BarrierGameFragment() {
    /**
     * Four seconds spans one full 4000 ms turn of the background rotation.
     */
    override fun getCountdownSeconds(): Long = 4L
    private val layoutId = R.layout.live_fragment_barrier_resurgence_result

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView() {
        updateResultView()
        startRotateAnimation()
        startCountdown()

    }

    override fun onTick(l: Long) {
        val tvResurgenceCountDown:TextView = requireView().requireViewById(R.id.tvResurgenceCountDown)
        tvResurgenceCountDown.text = getString(
            R.string.live_resurgence_count_down_desc,
            l.toString()
        )
    }

    override fun onCountdownFinished() {
        LiveHelper.postEvent(LiveEvent.BarrierNextStepEvent(BarrierStep.GAME_SELECT.barrierStepType))
    }

    override fun onDestroyView() {
        // Cleared before super.onDestroyView so the endlessly repeating animation is stopped while
        // ivAnimateView can still be looked up.
        requireView().requireViewById<YppImageView>(R.id.ivAnimateView).clearAnimation()
        super.onDestroyView()
    }

    private fun updateResultView() {
        // pkWin chooses, together, between the win and lose title drawables and between the two
        // resurgence-card strings.
        val isWin = BarrierPKDataSource.pkWin.booleanOrFalse()
        requireView().requireViewById<YppImageView>(R.id.ivResurgenceResult).setImageResource(
            select(
                isWin,
                R.drawable.live_barrier_pk_win_title_bg,
                R.drawable.live_barrier_pk_lose_title_bg
            )
        )
        requireView().requireViewById<TextView>(R.id.tvResurgenceResult).text = getText(
            select(
                isWin,
                R.string.live_get_resurgence_card,
                R.string.live_other_get_resurgence_card
            )
        )
    }

    private fun startRotateAnimation() {
        requireView().requireViewById<YppImageView>(R.id.ivAnimateView).loadResource(R.drawable.live_barrier_pk_select_game_bg)
        // Turns 0 to 360 degrees around the view's centre; linear interpolation over 4000 ms gives
        // a steady 90 degrees per second.
        val animation = RotateAnimation(
            0f,
            360f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
        ).apply {
            interpolator = LinearInterpolator()
            fillAfter = true
            // -1 equals Animation.INFINITE, so the spin only stops when the animation is cleared.
            repeatCount = -1
            duration = 4000
        }
        requireView().requireViewById<YppImageView>(R.id.ivAnimateView).startAnimation(animation)
    }
}
