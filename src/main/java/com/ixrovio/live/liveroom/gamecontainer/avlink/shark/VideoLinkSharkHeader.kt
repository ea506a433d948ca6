/*
 * Renders the head-to-head tooth-picking game header for a video link, as a subclass of
 * AVLinkSharkHeader that hides the teeth view, supplies its own teeth background and draws turn
 * and final-result overlays. showTurn inflates the turn layout into flContentGroup once. It then
 * sends each turn to the left side when the uid is the anchor's and to the right side otherwise,
 * clearing the other side's views first. showResult inflates the result layout and either plays
 * win and lose animations that shrink before icons fade in, or sets the icons at once. Four of the
 * six overrides first call PatchDispatcher.dispatch and return early when its result isSupported,
 * and they wrap their bodies in AppMethodBeat.i and o calls that share one number.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.shark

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

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.baselive.extension.delayOnUiThread
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher

class VideoLinkSharkHeader @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AVLinkSharkHeader(context, attrs, defStyleAttr) {
    /**
     * Only the AppMethodBeat pair runs here, and no views are created at construction.
     */
    init {
        AppMethodBeat.i(51665)
        AppMethodBeat.o(51665)
    }

    /**
     * Adds nothing to the base behaviour beyond the dispatch check and the trace pair, and passes
     * force through unchanged.
     */
    override fun onShow(force: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(force), this, false, 4375, 0).isSupported) {
            return
        }
        AppMethodBeat.i(51659)
        super.onShow(force)
        AppMethodBeat.o(51659)
    }

    /**
     * Overridden with an empty body, so this header never shows the teeth view.
     */
    override fun showTeethView() {
        // do nothing
    }

    /**
     * Supplies this variant's teeth background drawable in place of the base one.
     */
    override fun getTeethBackground(): Int {
        return R.drawable.live_bg_video_link_shark_teeth
    }

    /**
     * Updates one side's turn overlay from a turn record. State 0 shows the selecting animation,
     * state 1 shows a success text that hides itself after 1800 ms, and state 2 plays the failed
     * animation and hides it when playback ends. It touches views directly, so it must run on the
     * UI thread.
     */
    override fun showTurn(turn: SEIData.SharkData.SharkTurn) {
        if (PatchDispatcher.dispatch(arrayOf(turn), this, false, 4375, 1).isSupported) {
            return
        }
        AppMethodBeat.i(51661)
        // Any state outside 0..2, such as 3 or -1, exits before anything is inflated or changed,
        // and the o call is made here because the one at the end is skipped.
        if (turn.state !in 0..2) {
            AppMethodBeat.o(51661)
            return
        }
        // The turn layout is inflated only into an empty flContentGroup, so later turns reuse the
        // same views instead of stacking copies. Every requireViewById below depends on this
        // layout and throws if an id is missing.
        if (requireViewById<FrameLayout>(R.id.flContentGroup).childCount == 0) {
            LayoutInflater.from(context).inflate(R.layout.live_layout_video_link_shark_turn, requireViewById<FrameLayout>(R.id.flContentGroup))
        }
        // Anchor turns go to the left side and all other uids to the right. The left turn group is
        // made visible, but the right group is not hidden here, so after both sides have had turns
        // both groups stay visible and only their contents differ.
        if (LiveRepository.sharedInstance.isAnchorUid(turn.uid)) {
            requireViewById<RelativeLayout>(R.id.flLeftTurnGroup).visibility = View.VISIBLE
            // 隐藏右瀚清除动画
            findViewById<YppImageView>(R.id.ivRightFailedResult)?.stopAnimation()
            requireViewById<YppImageView>(R.id.ivRightSelecting).setImageDrawable(null)
            requireViewById<YppImageView>(R.id.ivRightFailedResult).setImageDrawable(null)
            requireViewById<TextView>(R.id.tvRightSelecting).visibility = View.GONE
            requireViewById<YppImageView>(R.id.ivRightSelecting).visibility = View.GONE
            requireViewById<TextView>(R.id.tvRightSuccessResult).visibility = View.GONE
            requireViewById<YppImageView>(R.id.ivRightFailedResult).visibility = View.GONE
            // In each state, stale drawables are nulled and sibling views set to GONE before the
            // wanted views are shown, so moving from any earlier state leaves no leftover image or
            // text on this side.
            when (turn.state) {
                0 -> {
                    findViewById<YppImageView>(R.id.ivLeftFailedResult)?.stopAnimation()
                    requireViewById<YppImageView>(R.id.ivLeftFailedResult).setImageDrawable(null)
                    requireViewById<TextView>(R.id.tvLeftSuccessResult).visibility = View.GONE
                    requireViewById<YppImageView>(R.id.ivLeftFailedResult).visibility = View.GONE
                    requireViewById<TextView>(R.id.tvLeftSelecting).visibility = View.VISIBLE
                    requireViewById<YppImageView>(R.id.ivLeftSelecting).visibility = View.VISIBLE

                    // The selecting animation is loaded with loop count 0, while the failed
                    // animation uses 1. The selecting drawable stays until a later state or the
                    // other side nulls it.
                    requireViewById<YppImageView>(R.id.ivLeftSelecting).setLoopCount(0).loadResource(R.raw.live_shark_game_selecting)
                }
                1 -> {
                    findViewById<YppImageView>(R.id.ivLeftFailedResult)?.stopAnimation()
                    requireViewById<YppImageView>(R.id.ivLeftSelecting).setImageDrawable(null)
                    requireViewById<YppImageView>(R.id.ivLeftFailedResult).setImageDrawable(null)
                    requireViewById<TextView>(R.id.tvLeftSelecting).visibility = View.GONE
                    requireViewById<YppImageView>(R.id.ivLeftSelecting).visibility = View.GONE
                    requireViewById<YppImageView>(R.id.ivLeftFailedResult).visibility = View.GONE
                    requireViewById<TextView>(R.id.tvLeftSuccessResult).visibility = View.VISIBLE
                    // The message is built from toothNo, so toothNo 7 gives a two-line text with 7
                    // in its first line.
                    requireViewById<TextView>(R.id.tvLeftSuccessResult).text = "选择${turn.toothNo}号牙齿\n挑战成功"
                    // After 1800 ms the success text becomes INVISIBLE, which unlike GONE keeps
                    // its space in the layout. The lookup uses findViewById with ?. so the
                    // callback does nothing if the view can no longer be found by then.
                    delayOnUiThread(1800) {
                        if (PatchDispatcher.dispatch(arrayOf(), this, false, 4371, 0).isSupported) {
                            return@delayOnUiThread
                        }
                        AppMethodBeat.i(51649)
                        findViewById<TextView>(R.id.tvLeftSuccessResult)?.visibility = View.INVISIBLE
                        AppMethodBeat.o(51649)
                    }
                }
                2 -> {
                    requireViewById<YppImageView>(R.id.ivLeftSelecting).setImageDrawable(null)
                    requireViewById<TextView>(R.id.tvLeftSelecting).visibility = View.GONE
                    requireViewById<YppImageView>(R.id.ivLeftSelecting).visibility = View.GONE
                    requireViewById<TextView>(R.id.tvLeftSuccessResult).visibility = View.GONE
                    requireViewById<YppImageView>(R.id.ivLeftFailedResult).visibility = View.VISIBLE
                    // Plays the failed animation with loop count 1. When playback ends, the
                    // listener stops it, nulls its drawable and sets it GONE, so the failure mark
                    // does not linger.
                    requireViewById<YppImageView>(R.id.ivLeftFailedResult).setLoopCount(1).setPlayListener(object : DrawablePlayListener() {
                        override fun onPlayEnd(resource: Drawable?) {
                            if (PatchDispatcher.dispatch(arrayOf(resource), this, false, 4372, 0).isSupported) {
                                return
                            }
                            AppMethodBeat.i(51650)
                            super.onPlayEnd(resource)
                            findViewById<YppImageView>(R.id.ivLeftFailedResult)?.stopAnimation()
                            findViewById<YppImageView>(R.id.ivLeftFailedResult)?.setImageDrawable(null)
                            findViewById<YppImageView>(R.id.ivLeftFailedResult)?.visibility = View.GONE
                            AppMethodBeat.o(51650)
                        }
                    }).loadResource(R.raw.live_shark_game_failed)
                }
                else -> {
                }
            }
        } else {
            // Mirrors the anchor branch with left and right swapped: the left views are cleared,
            // then the right side shows the state.
            requireViewById<RelativeLayout>(R.id.flRightTurnGroup).visibility = View.VISIBLE
            // 隐藏左瀚清除动画
            findViewById<YppImageView>(R.id.ivLeftFailedResult)?.stopAnimation()
            requireViewById<YppImageView>(R.id.ivLeftSelecting).setImageDrawable(null)
            requireViewById<YppImageView>(R.id.ivLeftFailedResult).setImageDrawable(null)
            requireViewById<TextView>(R.id.tvLeftSelecting).visibility = View.GONE
            requireViewById<YppImageView>(R.id.ivLeftSelecting).visibility = View.GONE
            requireViewById<TextView>(R.id.tvLeftSuccessResult).visibility = View.GONE
            requireViewById<YppImageView>(R.id.ivLeftFailedResult).visibility = View.GONE
            when (turn.state) {
                0 -> {
                    findViewById<YppImageView>(R.id.ivRightFailedResult)?.stopAnimation()
                    requireViewById<YppImageView>(R.id.ivRightFailedResult).setImageDrawable(null)
                    requireViewById<TextView>(R.id.tvRightSuccessResult).visibility = View.GONE
                    requireViewById<YppImageView>(R.id.ivRightFailedResult).visibility = View.GONE

                    requireViewById<TextView>(R.id.tvRightSelecting).visibility = View.VISIBLE
                    requireViewById<YppImageView>(R.id.ivRightSelecting).visibility = View.VISIBLE

                    requireViewById<YppImageView>(R.id.ivRightSelecting).setLoopCount(0).loadResource(R.raw.live_shark_game_selecting)
                }
                1 -> {
                    findViewById<YppImageView>(R.id.ivRightFailedResult)?.stopAnimation()
                    requireViewById<YppImageView>(R.id.ivRightSelecting).setImageDrawable(null)
                    requireViewById<YppImageView>(R.id.ivRightFailedResult).setImageDrawable(null)
                    requireViewById<TextView>(R.id.tvRightSelecting).visibility = View.GONE
                    requireViewById<YppImageView>(R.id.ivRightSelecting).visibility = View.GONE
                    requireViewById<YppImageView>(R.id.ivRightFailedResult).visibility = View.GONE
                    requireViewById<TextView>(R.id.tvRightSuccessResult).visibility = View.VISIBLE
                    requireViewById<TextView>(R.id.tvRightSuccessResult).text = "选择${turn.toothNo}号牙齿\n挑战成功"
                    // Applies the same 1800 ms hide as the left side to the right success text.
                    delayOnUiThread(1800) {
                        if (PatchDispatcher.dispatch(arrayOf(), this, false, 4373, 0).isSupported) {
                            return@delayOnUiThread
                        }
                        AppMethodBeat.i(51654)
                        findViewById<TextView>(R.id.tvRightSuccessResult)?.visibility = View.INVISIBLE
                        AppMethodBeat.o(51654)
                    }
                }
                2 -> {
                    requireViewById<YppImageView>(R.id.ivRightSelecting).setImageDrawable(null)
                    requireViewById<TextView>(R.id.tvRightSelecting).visibility = View.GONE
                    requireViewById<YppImageView>(R.id.ivRightSelecting).visibility = View.GONE
                    requireViewById<TextView>(R.id.tvRightSuccessResult).visibility = View.GONE
                    requireViewById<YppImageView>(R.id.ivRightFailedResult).visibility = View.VISIBLE
                    // Uses the same failed animation as the left side, cleared in onPlayEnd.
                    requireViewById<YppImageView>(R.id.ivRightFailedResult).setLoopCount(1).setPlayListener(object : DrawablePlayListener() {
                        override fun onPlayEnd(resource: Drawable?) {
                            if (PatchDispatcher.dispatch(arrayOf(resource), this, false, 4374, 0).isSupported) {
                                return
                            }
                            AppMethodBeat.i(51656)
                            super.onPlayEnd(resource)
                            findViewById<YppImageView>(R.id.ivRightFailedResult)?.stopAnimation()
                            findViewById<YppImageView>(R.id.ivRightFailedResult)?.setImageDrawable(null)
                            findViewById<YppImageView>(R.id.ivRightFailedResult)?.visibility = View.GONE
                            AppMethodBeat.o(51656)
                        }
                    }).loadResource(R.raw.live_shark_game_failed)
                }
                else -> {
                }
            }
        }
        AppMethodBeat.o(51661)
    }

    /**
     * Shows the final outcome, with leftWin choosing which side gets the win art. With hasAnim,
     * the win and lose animations play, and only the left animation's end starts the scale and
     * fade that follow. Without it, the icons appear at full alpha at once.
     */
    override fun showResult(leftWin: Boolean, hasAnim: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(leftWin, hasAnim), this, false, 4375, 2).isSupported) {
            return
        }
        AppMethodBeat.i(51662)
        // The result layout is inflated into llResultGroup on every call, before its ids are
        // looked up, because requireViewById throws if they are absent.
        LayoutInflater.from(context).inflate(R.layout.live_layout_video_link_shark_result, requireViewById<LinearLayout>(R.id.llResultGroup))
        if (hasAnim) {
            if (leftWin) {
                requireViewById<YppImageView>(R.id.leftAnimView).setLoopCount(1).loadResource(R.raw.live_game_win)
                requireViewById<YppImageView>(R.id.rightAnimView).setLoopCount(1).loadResource(R.raw.live_game_lose)
                // In the animated path the icons get their images now, but their alpha is left as
                // the layout sets it until fadeInIconAnim raises it to 1.
                requireViewById<ImageView>(R.id.ivLeftView).setImageResource(R.drawable.live_icon_game_win)
                requireViewById<ImageView>(R.id.ivRightView).setImageResource(R.drawable.live_icon_game_lose)
            } else {
                requireViewById<YppImageView>(R.id.rightAnimView).setLoopCount(1).loadResource(R.raw.live_game_win)
                requireViewById<YppImageView>(R.id.leftAnimView).setLoopCount(1).loadResource(R.raw.live_game_lose)
                requireViewById<ImageView>(R.id.ivLeftView).setImageResource(R.drawable.live_icon_game_lose)
                requireViewById<ImageView>(R.id.ivRightView).setImageResource(R.drawable.live_icon_game_win)
            }

            // Only leftAnimView gets a listener, so the end of the right animation is not
            // observed, and both animations were loaded with loop count 1.
            requireViewById<YppImageView>(R.id.leftAnimView).setPlayListener(object : DrawablePlayListener() {
                override fun onPlayEnd(resource: Drawable?) {
                    if (PatchDispatcher.dispatch(arrayOf(resource), this, false, 4370, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(51646)
                    // If the header was detached before playback ended, the scale and fade are
                    // skipped and no animation starts on views that are off screen.
                    if (!isAttachedToWindow) {
                        AppMethodBeat.o(51646)
                        return
                    }
                    // Both animation views scale to 0.65 at their original position over 600 ms.
                    // The end action then stops leftAnimView and nulls both drawables, but
                    // stopAnimation is called on the left view only.
                    val scaleDownAnimAnim = please(duration = 600) {
                        if (PatchDispatcher.dispatch(arrayOf(this), this, false, 4365, 0).isSupported) {
                            return@please
                        }
                        AppMethodBeat.i(51627)
                        animate(requireViewById<YppImageView>(R.id.leftAnimView)) {
                            if (PatchDispatcher.dispatch(arrayOf(this), this, false, 4363, 0).isSupported) {
                                return@animate
                            }
                            AppMethodBeat.i(51617)
                            originalPosition()
                            scale(0.65F, 0.65F)
                            AppMethodBeat.o(51617)
                        }
                        animate(requireViewById<YppImageView>(R.id.rightAnimView)) {
                            if (PatchDispatcher.dispatch(arrayOf(this), this, false, 4364, 0).isSupported) {
                                return@animate
                            }
                            AppMethodBeat.i(51622)
                            originalPosition()
                            scale(0.65F, 0.65F)
                            AppMethodBeat.o(51622)
                        }
                        AppMethodBeat.o(51627)
                    }.withEndAction {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4366, 0).isSupported) {
                            return@withEndAction
                        }
                        AppMethodBeat.i(51630)
                        findViewById<YppImageView>(R.id.leftAnimView)?.stopAnimation()
                        requireViewById<YppImageView>(R.id.leftAnimView).setImageDrawable(null)
                        requireViewById<YppImageView>(R.id.rightAnimView).setImageDrawable(null)
                        AppMethodBeat.o(51630)
                    }
                    scaleDownAnimAnim.start()

                    // The icons fade to alpha 1 over 200 ms after a 600 ms start delay, so the
                    // fade begins as the scale ends. Measured from the left animation's end, the
                    // scale runs from 0 to 600 ms and the fade from 600 to 800 ms.
                    val fadeInIconAnim = please(duration = 200) {
                        if (PatchDispatcher.dispatch(arrayOf(this), this, false, 4369, 0).isSupported) {
                            return@please
                        }
                        AppMethodBeat.i(51644)
                        animate(requireViewById<ImageView>(R.id.ivLeftView)) {
                            if (PatchDispatcher.dispatch(arrayOf(this), this, false, 4367, 0).isSupported) {
                                return@animate
                            }
                            AppMethodBeat.i(51634)
                            alpha(1F)
                            AppMethodBeat.o(51634)
                        }
                        animate(requireViewById<ImageView>(R.id.ivRightView)) {
                            if (PatchDispatcher.dispatch(arrayOf(this), this, false, 4368, 0).isSupported) {
                                return@animate
                            }
                            AppMethodBeat.i(51639)
                            alpha(1F)
                            AppMethodBeat.o(51639)
                        }
                        AppMethodBeat.o(51644)
                    }.withStartDelay(600L)
                    fadeInIconAnim.start()
                    AppMethodBeat.o(51646)
                }
            })
        } else {
            // Without animation the icons are set to alpha 1 here, because only the fade in the
            // animated path would otherwise raise their alpha.
            requireViewById<ImageView>(R.id.ivLeftView).alpha = 1f
            requireViewById<ImageView>(R.id.ivRightView).alpha = 1f
            if (leftWin) {
                requireViewById<ImageView>(R.id.ivLeftView).setImageResource(R.drawable.live_icon_game_win)
                requireViewById<ImageView>(R.id.ivRightView).setImageResource(R.drawable.live_icon_game_lose)
            } else {
                requireViewById<ImageView>(R.id.ivLeftView).setImageResource(R.drawable.live_icon_game_lose)
                requireViewById<ImageView>(R.id.ivRightView).setImageResource(R.drawable.live_icon_game_win)
            }
        }
        AppMethodBeat.o(51662)
    }

    /**
     * Only leftAnimView is stopped on detach. The lookup uses ?. because the result layout exists
     * only after showResult has run.
     */
    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 4375, 3).isSupported) {
            return
        }
        AppMethodBeat.i(51664)
        super.onDetachedFromWindow()
        findViewById<YppImageView>(R.id.leftAnimView)?.stopAnimation()
        AppMethodBeat.o(51664)
    }
}
