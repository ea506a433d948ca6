package com.ixrovio.live.liveroom.gamecontainer.avlink.shark

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixrovio.baselive.extension.delayOnUiThread
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil
import kotlinx.android.synthetic.main.live_layout_audio_link_shark_result.view.*
import kotlinx.android.synthetic.main.live_layout_audio_link_shark_turn.view.*

class AudioLinkSharkHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AVLinkSharkHeader(context, attrs, defStyleAttr) {

    // The parent is cast as nullable, so a header without a parent skips the resize.
    override fun onShow(leftWin: Boolean) {
        super.onShow(leftWin)
        (parent as ViewGroup?)?.layoutParams?.height = LuxScreenUtil.dpToPx(200f)
    }

    // The teeth view needs the parent 30 dp taller, at 230 dp instead of the 200 dp set by
    // refreshData and showResult.
    override fun showTeethView() {
        (parent as ViewGroup?)?.layoutParams?.height = LuxScreenUtil.dpToPx(230f)
    }

    override fun getTeethBackground(): Int =
        R.drawable.live_bg_audio_link_shark_teeth

    override fun showTurn(turn: SEIData.SharkData.SharkTurn) {
        // Only turn states 0, 1 and 2 are handled. Any other state returns early and leaves the
        // header unchanged.
        if (turn.state !in 0..2)
            return

        // The turn layout is inflated only on the first turn. Later turns find flContentGroup
        // non-empty and reuse the same views.
        if (findViewById<FrameLayout>(R.id.flContentGroup).getChildCount() == 0) {
            LayoutInflater.from(context).inflate(
                R.layout.live_layout_audio_link_shark_turn, findViewById<FrameLayout>(R.id.flContentGroup)
            )
        }

        // A turn from the anchor drives the left side and any other uid drives the right side. The
        // opposite side is stopped and cleared first, so only one side ever shows a turn state.
        if (LiveRepository.sharedInstance.isAnchorUid(turn.uid)) {
            (flLeftTurnGroup as FrameLayout).setVisibility(View.VISIBLE)
            (ivRightFailedResult as YppImageView?)?.stopAnimation()
            (ivRightSelecting as YppImageView).setImageDrawable(null)
            (ivRightFailedResult as YppImageView).setImageDrawable(null)
            (tvRightSelecting as TextView).setVisibility(View.GONE)
            (ivRightSelecting as YppImageView).setVisibility(View.GONE)
            (tvRightSuccessResult as TextView).setVisibility(View.GONE)
            (ivRightFailedResult as YppImageView).setVisibility(View.GONE)
            // State 0 shows the selecting animation, 1 shows the success text, and 2 plays the
            // failure animation. Each state hides the views of the other two.
            when (turn.state) {
                0 -> {
                    (ivLeftFailedResult as YppImageView?)?.stopAnimation()
                    (ivLeftFailedResult as YppImageView).setImageDrawable(null)
                    (tvLeftSuccessResult as TextView).setVisibility(View.GONE)
                    (ivLeftFailedResult as YppImageView).setVisibility(View.GONE)
                    (tvLeftSelecting as TextView).setVisibility(View.VISIBLE)
                    (ivLeftSelecting as YppImageView).setVisibility(View.VISIBLE)
                    (ivLeftSelecting as YppImageView).setLoopCount(0)
                        .load(R.raw.live_shark_game_selecting)
                }
                1 -> {
                    (ivLeftFailedResult as YppImageView?)?.stopAnimation()
                    (ivLeftSelecting as YppImageView).setImageDrawable(null)
                    (ivLeftFailedResult as YppImageView).setImageDrawable(null)
                    (tvLeftSelecting as TextView).setVisibility(View.GONE)
                    (ivLeftSelecting as YppImageView).setVisibility(View.GONE)
                    (ivLeftFailedResult as YppImageView).setVisibility(View.GONE)
                    (tvLeftSuccessResult as TextView).setVisibility(View.VISIBLE)
                    (tvLeftSuccessResult as TextView).setText("选择${turn.toothNo}号牙齿\n挑战成功")
                    // The success text turns INVISIBLE after 1800 ms rather than GONE, so it keeps
                    // its space in the layout. The nullable cast lets the delayed block skip the
                    // view if it can no longer be found.
                    delayOnUiThread(1800) {
                        (tvLeftSuccessResult as TextView?)?.setVisibility(View.INVISIBLE)
                    }
                }
                2 -> {
                    (ivLeftSelecting as YppImageView).setImageDrawable(null)
                    (tvLeftSelecting as TextView).setVisibility(View.GONE)
                    (tvLeftSuccessResult as TextView).setVisibility(View.GONE)
                    (ivLeftSelecting as YppImageView).setVisibility(View.GONE)
                    (ivLeftFailedResult as YppImageView).setVisibility(View.VISIBLE)
                    (ivLeftFailedResult as YppImageView).setLoopCount(1).setPlayListener(object : DrawablePlayListener() {
                        // The failure animation is loaded with loops(1). When it ends, the view
                        // stops, drops its drawable and hides, so the last frame does not stay on
                        // screen.
                        override fun onPlayEnd(drawable: Drawable?) {
                            super.onPlayEnd(drawable)
                            (ivLeftFailedResult as YppImageView?)?.stopAnimation()
                            (ivLeftFailedResult as YppImageView?)?.setImageDrawable(null)
                            (ivLeftFailedResult as YppImageView?)?.setVisibility(View.GONE)
                        }
                    }).load(R.raw.live_shark_game_failed)
                }
            }

        } else {
            (flRightTurnGroup as FrameLayout).setVisibility(View.VISIBLE)
            (ivLeftFailedResult as YppImageView?)?.stopAnimation()
            (ivLeftSelecting as YppImageView).setImageDrawable(null)
            (ivLeftFailedResult as YppImageView).setImageDrawable(null)
            (tvLeftSelecting as TextView).setVisibility(View.GONE)
            (ivLeftSelecting as YppImageView).setVisibility(View.GONE)
            (tvLeftSuccessResult as TextView).setVisibility(View.GONE)
            (ivLeftFailedResult as YppImageView).setVisibility(View.GONE)
            when (turn.state) {
                0 -> {
                    (ivRightFailedResult as YppImageView?)?.stopAnimation()
                    (ivRightFailedResult as YppImageView).setImageDrawable(null)
                    (tvRightSuccessResult as TextView).setVisibility(View.GONE)
                    (ivRightFailedResult as YppImageView).setVisibility(View.GONE)
                    (tvRightSelecting as TextView).setVisibility(View.VISIBLE)
                    (ivRightSelecting as YppImageView).setVisibility(View.VISIBLE)
                    (ivRightSelecting as YppImageView).setLoopCount(0)
                        .load(R.raw.live_shark_game_selecting)
                }
                1 -> {
                    (ivRightFailedResult as YppImageView?)?.stopAnimation()
                    (ivRightSelecting as YppImageView).setImageDrawable(null)
                    (ivRightFailedResult as YppImageView).setImageDrawable(null)
                    (tvRightSelecting as TextView).setVisibility(View.GONE)
                    (ivRightSelecting as YppImageView).setVisibility(View.GONE)
                    (ivRightFailedResult as YppImageView).setVisibility(View.GONE)
                    (tvRightSuccessResult as TextView).setVisibility(View.VISIBLE)
                    (tvRightSuccessResult as TextView).setText("选择${turn.toothNo}号牙齿\n挑战成功")
                    // The right side uses the same 1800 ms INVISIBLE rule as the left side.
                    delayOnUiThread(1800) {
                        (tvRightSuccessResult as TextView?)?.setVisibility(View.INVISIBLE)
                    }
                }
                2 -> {
                    (ivRightSelecting as YppImageView).setImageDrawable(null)
                    (tvRightSelecting as TextView).setVisibility(View.GONE)
                    (tvRightSuccessResult as TextView).setVisibility(View.GONE)
                    (ivRightSelecting as YppImageView).setVisibility(View.GONE)
                    (ivRightFailedResult as YppImageView).setVisibility(View.VISIBLE)
                    (ivRightFailedResult as YppImageView).setLoopCount(1).setPlayListener(object : DrawablePlayListener() {
                        // The right side's failure view clears itself in the same way when its
                        // animation ends.
                        override fun onPlayEnd(drawable: Drawable?) {
                            super.onPlayEnd(drawable)
                            (ivRightFailedResult as YppImageView?)?.stopAnimation()
                            (ivRightFailedResult as YppImageView?)?.setImageDrawable(null)
                            (ivRightFailedResult as YppImageView?)?.setVisibility(View.GONE)
                        }
                    }).load(R.raw.live_shark_game_failed)
                }
            }
        }
    }

    // This resets the parent to 200 dp, which undoes the 230 dp that showTeethView may have set.
    override fun showResult(leftWin: Boolean, flag: Boolean) {
        (parent as ViewGroup?)?.layoutParams?.height = LuxScreenUtil.dpToPx(200f)
        // The result layout is inflated into llResultGroup on every call, with no emptiness check.
        LayoutInflater.from(context).inflate(
            R.layout.live_layout_audio_link_shark_result, findViewById<LinearLayout>(R.id.llResultGroup)
        )
        if (leftWin) {
            (ivLeftView as ImageView).setImageResource(R.drawable.live_icon_game_win)
            (ivRightView as ImageView).setImageResource(R.drawable.live_icon_game_lose)
        } else {
            (ivLeftView as ImageView).setImageResource(R.drawable.live_icon_game_lose)
            (ivRightView as ImageView).setImageResource(R.drawable.live_icon_game_win)
        }
    }

    // This stops any failure animation that is still running when the header leaves the window.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (ivLeftFailedResult as YppImageView?)?.stopAnimation()
        (ivRightFailedResult as YppImageView?)?.stopAnimation()
    }
}
