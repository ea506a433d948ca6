/*
 * Builds the video-mode header for a linked shark teeth game on top of LiveLinkSharkHeader: it
 * supplies its own teeth background, draws each turn update and draws the final win or lose
 * result. showSharkTurn inflates the turn layout into flContentGroup the first time it runs and
 * reuses those views afterwards. Which side a turn is drawn on depends on whether the turn's uid
 * is the anchor (left) or not (right). showResult inflates the result layout into llResultGroup
 * and either plays win/lose animations or sets static icons. onDetachedFromWindow stops the left
 * result animation.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.shark

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.baselive.extension.delayOnUiThread
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.gamecontainer.link.IDriverDecorView
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil

/**
 * Header view for video link mode; the turn and result views it drives exist only after the
 * matching layouts have been inflated by the methods below.
 */
class LiveLinkVideoSharkHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LiveLinkSharkHeader(context, attrs, defStyleAttr), IDriverDecorView {

    /**
     * Gives the base header the video-mode teeth background drawable instead of its own.
     */
    override fun getTeethBackground(): Int {
        return R.drawable.live_bg_video_link_shark_teeth
    }

    //视频模式下贴底部显示，否则垂直居中
    private fun alignTurnLayout(view: View) {
        // The opposite rule is removed before the new one is added, because RelativeLayout would
        // otherwise keep both CENTER_VERTICAL and ALIGN_PARENT_BOTTOM. The casts need the view to
        // sit directly inside a RelativeLayout, or they throw ClassCastException. For example,
        // dp2px(70f) is 210 px on a density-3 screen, and it is reset to 0 when centred. The
        // method is called right after inflation, so the new params take effect at the first
        // layout.
        if (videoType) {
            (view.layoutParams as RelativeLayout.LayoutParams).removeRule(RelativeLayout.CENTER_VERTICAL)
            (view.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            (view.layoutParams as RelativeLayout.LayoutParams).bottomMargin = LuxScreenUtil.dp2px(70f)
        } else {
            (view.layoutParams as RelativeLayout.LayoutParams).removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            (view.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_VERTICAL)
            (view.layoutParams as RelativeLayout.LayoutParams).bottomMargin = 0
        }
    }

    override fun showSharkTurn(data: SEIData.SharkData.SharkTurn) {
        // States outside 0..2 return before anything is inflated or changed, so a state of 3
        // leaves the header exactly as it was.
        if (data.state !in 0..2) return
        //0表示选中，1表示选中成功，2表示选中多次失败
        if (requireViewById<FrameLayout>(R.id.flContentGroup).childCount == 0) {
            // Passing flContentGroup as root attaches the inflated views to it straight away, so
            // the requireViewById calls below can find them.
            LayoutInflater.from(context).inflate(
                R.layout.live_layout_link_shark_turn, findViewById<FrameLayout>(
                    R.id.flContentGroup
                )
            )
            //对齐下左右侧布局
            alignTurnLayout(requireViewById<YppImageView>(R.id.ivLeftSelecting))
            // This private helper is called only here, right after inflation, so the bottom or
            // centre alignment follows videoType as it was on the first turn.
            alignTurnLayout(requireViewById<YppImageView>(R.id.ivLeftFailedResult))
            alignTurnLayout(requireViewById<YppImageView>(R.id.ivRightSelecting))
            alignTurnLayout(requireViewById<YppImageView>(R.id.ivRightFailedResult))

        }
        // Anchor turns are drawn on the left group and all other uids on the right. Each branch
        // first clears and hides the other side's views, so only one side shows turn state at a
        // time.
        if (LiveRepository.sharedInstance.isAnchorUid(data.uid)) {
            (requireViewById<RelativeLayout>(R.id.flLeftTurnGroup)).visibility = View.VISIBLE
            //对手
            findViewById<YppImageView>(R.id.ivRightFailedResult)?.stopAnimation()
            // Dropping the drawable as well as hiding the view keeps a stale frame from showing
            // when the view becomes visible again.
            requireViewById<YppImageView>(R.id.ivRightSelecting).setImageDrawable(null)
            requireViewById<YppImageView>(R.id.ivRightFailedResult).setImageDrawable(null)
            requireViewById<TextView>(R.id.tvRightSelecting).visibility = View.GONE
            requireViewById<YppImageView>(R.id.ivRightSelecting).visibility = View.GONE
            requireViewById<TextView>(R.id.tvRightSuccessResult).visibility = View.GONE
            requireViewById<YppImageView>(R.id.ivRightFailedResult).visibility = View.GONE
            // Each state hides the left views it does not use and then shows its own, so moving
            // between states never leaves two left indicators visible.
            when (data.state) {
                0 -> { //选赛状态
                    findViewById<YppImageView>(R.id.ivLeftFailedResult)?.stopAnimation()
                    requireViewById<YppImageView>(R.id.ivLeftFailedResult).setImageDrawable(null)
                    requireViewById<TextView>(R.id.tvLeftSuccessResult).visibility = View.GONE
                    requireViewById<YppImageView>(R.id.ivLeftFailedResult).visibility = View.GONE
                    requireViewById<TextView>(R.id.tvLeftSelecting).visibility = View.VISIBLE
                    requireViewById<YppImageView>(R.id.ivLeftSelecting).visibility = View.VISIBLE
                    // The selecting animation uses loop count 0, while the failed animation below
                    // uses 1.
                    requireViewById<YppImageView>(R.id.ivLeftSelecting).setLoopCount(0)
                        .loadResource(R.raw.live_shark_game_selecting)

                }
                1 -> {//成功
                    findViewById<YppImageView>(R.id.ivLeftFailedResult)?.stopAnimation()
                    requireViewById<YppImageView>(R.id.ivLeftSelecting).setImageDrawable(null)
                    requireViewById<YppImageView>(R.id.ivLeftFailedResult).setImageDrawable(null)
                    requireViewById<TextView>(R.id.tvLeftSelecting).visibility = View.GONE
                    requireViewById<YppImageView>(R.id.ivLeftSelecting).visibility = View.GONE
                    requireViewById<YppImageView>(R.id.ivLeftFailedResult).visibility = View.GONE
                    requireViewById<TextView>(R.id.tvLeftSuccessResult).visibility = View.VISIBLE
                    // The tooth number goes into the message, so toothNo = 5 shows "选择5号牙齿" above
                    // "挑战成功" on two lines.
                    requireViewById<TextView>(R.id.tvLeftSuccessResult).text =
                        "选择${data.toothNo}号牙齿\n挑战成功"
                    // After 1800 ms the success text becomes INVISIBLE, which keeps its space,
                    // unlike the GONE used elsewhere. The nullable lookup turns the callback into
                    // a no-op if the view can no longer be found.
                    delayOnUiThread(1800L) {
                        findViewById<TextView>(R.id.tvLeftSuccessResult)?.apply {
                            visibility = View.INVISIBLE
                        }
                    }
                }
                // This state does not stop the failed view first; it reloads it with a one-pass
                // animation and hides the selecting and success views.
                2 -> { //多次失败
                    requireViewById<YppImageView>(R.id.ivLeftSelecting).setImageDrawable(null)
                    requireViewById<TextView>(R.id.tvLeftSelecting).visibility = View.GONE
                    requireViewById<YppImageView>(R.id.ivLeftSelecting).visibility = View.GONE
                    requireViewById<TextView>(R.id.tvLeftSuccessResult).visibility = View.GONE
                    requireViewById<YppImageView>(R.id.ivLeftFailedResult).visibility = View.VISIBLE
                    // The play listener cleans up after one pass: it stops the animation, drops
                    // the drawable and hides the view, so the failure mark removes itself.
                    requireViewById<YppImageView>(R.id.ivLeftFailedResult).setLoopCount(1)
                        .setPlayListener(object : DrawablePlayListener() {
                            override fun onPlayEnd(drawable: Drawable?) {
                                super.onPlayEnd(drawable)
                                // Nullable lookups are used because the callback runs later, when
                                // the view may no longer be reachable.
                                findViewById<YppImageView>(R.id.ivLeftFailedResult)?.stopAnimation()
                                findViewById<YppImageView>(R.id.ivLeftFailedResult)?.setImageDrawable(
                                    null
                                )
                                findViewById<YppImageView>(R.id.ivLeftFailedResult)?.visibility =
                                    View.GONE
                            }
                        }).loadResource(R.raw.live_shark_game_failed)
                }
            }
        } else {
            (requireViewById<RelativeLayout>(R.id.flRightTurnGroup)).visibility = View.VISIBLE
            //对手
            findViewById<YppImageView>(R.id.ivLeftFailedResult)?.stopAnimation()
            // This branch mirrors the anchor branch with the sides swapped; the anchor's left
            // views are cleared and hidden here.
            requireViewById<YppImageView>(R.id.ivLeftSelecting).setImageDrawable(null)
            requireViewById<YppImageView>(R.id.ivLeftFailedResult).setImageDrawable(null)
            requireViewById<TextView>(R.id.tvLeftSelecting).visibility = View.GONE
            requireViewById<YppImageView>(R.id.ivLeftSelecting).visibility = View.GONE
            requireViewById<TextView>(R.id.tvLeftSuccessResult).visibility = View.GONE
            requireViewById<YppImageView>(R.id.ivLeftFailedResult).visibility = View.GONE
            // Same state handling as the left side, applied to the right-side views.
            when (data.state) {
                0 -> { //选赛状态
                    findViewById<YppImageView>(R.id.ivRightFailedResult)?.stopAnimation()
                    requireViewById<YppImageView>(R.id.ivRightFailedResult).setImageDrawable(null)
                    requireViewById<TextView>(R.id.tvRightSuccessResult).visibility = View.GONE
                    requireViewById<YppImageView>(R.id.ivRightFailedResult).visibility = View.GONE
                    requireViewById<TextView>(R.id.tvRightSelecting).visibility = View.VISIBLE
                    requireViewById<YppImageView>(R.id.ivRightSelecting).visibility = View.VISIBLE
                    // The same selecting animation and loop setting as the left side, so both
                    // sides look alike while choosing.
                    requireViewById<YppImageView>(R.id.ivRightSelecting).setLoopCount(0)
                        .loadResource(R.raw.live_shark_game_selecting)

                }
                1 -> {//成功
                    findViewById<YppImageView>(R.id.ivRightFailedResult)?.stopAnimation()
                    requireViewById<YppImageView>(R.id.ivRightSelecting).setImageDrawable(null)
                    requireViewById<YppImageView>(R.id.ivRightFailedResult).setImageDrawable(null)
                    requireViewById<TextView>(R.id.tvRightSelecting).visibility = View.GONE
                    requireViewById<YppImageView>(R.id.ivRightSelecting).visibility = View.GONE
                    requireViewById<YppImageView>(R.id.ivRightFailedResult).visibility = View.GONE
                    requireViewById<TextView>(R.id.tvRightSuccessResult).visibility = View.VISIBLE
                    // The same message format as the left side; toothNo = 12 shows "选择12号牙齿" and
                    // "挑战成功".
                    requireViewById<TextView>(R.id.tvRightSuccessResult).text =
                        "选择${data.toothNo}号牙齿\n挑战成功"

                    // This uses the same 1800 ms timing and INVISIBLE state as the left success
                    // text.
                    delayOnUiThread(1800L) {
                        findViewById<TextView>(R.id.tvRightSuccessResult)?.apply {
                            visibility = View.INVISIBLE
                        }
                    }
                }
                2 -> { //多次失败
                    requireViewById<YppImageView>(R.id.ivRightSelecting).setImageDrawable(null)
                    requireViewById<TextView>(R.id.tvRightSelecting).visibility = View.GONE
                    requireViewById<YppImageView>(R.id.ivRightSelecting).visibility = View.GONE
                    requireViewById<TextView>(R.id.tvRightSuccessResult).visibility = View.GONE
                    requireViewById<YppImageView>(R.id.ivRightFailedResult).visibility = View.VISIBLE
                    // This one-pass failure animation hides itself from its own end callback, as
                    // on the left side.
                    requireViewById<YppImageView>(R.id.ivRightFailedResult).setLoopCount(1)
                        .setPlayListener(object : DrawablePlayListener() {
                            override fun onPlayEnd(drawable: Drawable?) {
                                super.onPlayEnd(drawable)
                                findViewById<YppImageView>(R.id.ivRightFailedResult)?.stopAnimation()
                                findViewById<YppImageView>(R.id.ivRightFailedResult)?.setImageDrawable(
                                    null
                                )
                                findViewById<YppImageView>(R.id.ivRightFailedResult)?.visibility =
                                    View.GONE
                            }
                        }).loadResource(R.raw.live_shark_game_failed)
                }
            }
        }
    }

    override fun showResult(leftWin: Boolean, animated: Boolean) {
        // The result layout is inflated into llResultGroup, attached, on every call before its
        // views are looked up.
        LayoutInflater.from(context).inflate(
            R.layout.live_layout_video_link_shark_result, findViewById<LinearLayout>(
                R.id.llResultGroup
            )
        )
        // With animation, both animated views play once and the static icons are set now. The
        // icons are only faded to alpha 1 later, while the non-animated branch sets alpha 1
        // directly.
        if (animated) {
            if (leftWin) {  //左侧胜利
                requireViewById<YppImageView>(R.id.leftAnimView).setLoopCount(1).loadResource(R.raw.live_game_win)
                requireViewById<YppImageView>(R.id.rightAnimView).setLoopCount(1).loadResource(R.raw.live_game_lose)
                requireViewById<ImageView>(R.id.ivLeftView).setImageResource(R.drawable.live_icon_game_win)
                requireViewById<ImageView>(R.id.ivRightView).setImageResource(R.drawable.live_icon_game_lose)
            } else { //右侧胜利
                requireViewById<YppImageView>(R.id.rightAnimView).setLoopCount(1).loadResource(R.raw.live_game_win)
                requireViewById<YppImageView>(R.id.leftAnimView).setLoopCount(1).loadResource(R.raw.live_game_lose)
                requireViewById<ImageView>(R.id.ivLeftView).setImageResource(R.drawable.live_icon_game_lose)
                requireViewById<ImageView>(R.id.ivRightView).setImageResource(R.drawable.live_icon_game_win)
            }

            // Only the left animation has a listener; because both sides play once, the left
            // side's end drives the follow-up for both sides.
            requireViewById<YppImageView>(R.id.leftAnimView).setPlayListener(object : DrawablePlayListener() {
                override fun onPlayEnd(drawable: Drawable?) {
                    // If the header has already left the window, the follow-up animations are
                    // skipped.
                    if (!isAttachedToWindow) {
                        return
                    }
                    // Over 600 ms both animated views return to their original position and shrink
                    // to 65% size. When that ends, the left animation is stopped and both
                    // drawables are dropped.
                    please(600L) {
                        animate(requireViewById<YppImageView>(R.id.leftAnimView)) {
                            this.originalPosition()
                            this.scale(0.65f, 0.65f)
                        }
                        animate(requireViewById<YppImageView>(R.id.rightAnimView)) {
                            this.originalPosition()
                            this.scale(0.65f, 0.65f)
                        }
                    }.withEndAction {
                        findViewById<YppImageView>(R.id.leftAnimView)?.stopAnimation()
                        requireViewById<YppImageView>(R.id.leftAnimView).setImageDrawable(null)
                        requireViewById<YppImageView>(R.id.rightAnimView).setImageDrawable(null)
                    }.start()
                    // The icon fade lasts 200 ms and waits 600 ms to start, so it begins as the
                    // shrink ends and finishes 800 ms after onPlayEnd.
                    please(200L) {
                        animate(requireViewById<ImageView>(R.id.ivLeftView)) {
                            this.alpha(1f)
                        }
                        animate(requireViewById<ImageView>(R.id.ivRightView)) {
                            this.alpha(1f)
                        }
                    }.withStartDelay(600L).start()
                }
            })
        } else {
            // Without animation, the icons are made fully opaque straight away and no animated
            // views are loaded.
            requireViewById<ImageView>(R.id.ivLeftView).alpha = 1f
            requireViewById<ImageView>(R.id.ivRightView).alpha = 1f
            if (leftWin) {  //左侧胜利
                requireViewById<ImageView>(R.id.ivLeftView).setImageResource(R.drawable.live_icon_game_win)
                requireViewById<ImageView>(R.id.ivRightView).setImageResource(R.drawable.live_icon_game_lose)
            } else { //右侧胜利
                requireViewById<ImageView>(R.id.ivLeftView).setImageResource(R.drawable.live_icon_game_lose)
                requireViewById<ImageView>(R.id.ivRightView).setImageResource(R.drawable.live_icon_game_win)
            }
        }
    }

    /**
     * The nullable lookup covers the case where the result layout was never inflated; the left
     * animation is stopped so it does not keep playing after detach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        findViewById<YppImageView>(R.id.leftAnimView)?.stopAnimation()
    }
}
