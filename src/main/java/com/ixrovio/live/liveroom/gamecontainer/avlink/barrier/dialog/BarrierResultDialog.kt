/*
 * Shows the result of a barrier PK in a full-width, centred, dimmed dialog and closes it by itself
 * after a short delay. initViews first picks the title, text and per-side win/lose icons from the
 * BarrierPKDataSource flags. It then starts a two-stage entrance animation, schedules the
 * auto-dismiss timer and loads both avatars from the BarrierPKAnchorInfo held by Provider. The
 * image-load and timer subscriptions are kept in disposables. On dismissal a one-shot callback
 * runs.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.dialog

import android.content.DialogInterface
import android.view.Gravity
import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.please
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.goneOrVisible
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierPKAnchorInfo
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierPKDataSource
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.RxSchedulers
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.utils.LuxScreenUtil

import io.reactivex.Flowable

import kotlinx.android.synthetic.main.live_dialog_barrier_result.*

import java.util.concurrent.TimeUnit

/**
 * Length of the first animation stage in milliseconds; VS_ANIM_DURATION is used as the start delay
 * of the second stage, so the result icons wait 400 ms after the first stage while the VS image
 * plays.
 */
private const val ANIM_DURATION = 200L
private const val VS_ANIM_DURATION = 400L
private const val DIALOG_DISMISS_TIME_SECOND = 3L

class BarrierResultDialog : BaseDialogFragment() {
    /**
     * Invoked at most once: onDismiss calls it and then clears it.
     */
    private var dismissCallback: (() -> Unit)? = null

    /**
     * Half the screen width in pixels, for example 540 on a 1080-pixel screen; the left avatar
     * starts at -540 and the right at +540, and both slide back to their layout positions.
     */
    private val horizontalOffset: Float
    /**
     * 45dp converted to pixels; the result icons start this far below their layout position and
     * rise into place.
     */
    private val verticalOffset: Float

    /**
     * Both offsets are read once, when the fragment is constructed, not when the dialog is shown.
     */
    init {
        AppMethodBeat.i(46441)
        horizontalOffset = LuxScreenUtil.getScreenWidth() / 2f
        verticalOffset = LuxScreenUtil.dp2px(45f).toFloat()
        AppMethodBeat.o(46441)
    }

    /**
     * Replaces any earlier callback, so only the last one set is kept.
     */
    fun setDismissCallback(function: () -> Unit) {
        AppMethodBeat.i(46407)
        this.dismissCallback = function
        AppMethodBeat.o(46407)
    }

    override fun getLayoutResId(): Int = R.layout.live_dialog_barrier_result
    override fun getDimAmount(): Float = 0.8f
    /**
     * -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT, so the dialog spans the full width.
     */
    override fun getDialogWidth(): Int = -1
    override fun isCancelableOnTouchOutside(): Boolean = false
    override fun getGravity(): Int = Gravity.CENTER

    /**
     * Results are set before the animation starts, so views fade in already showing the final
     * images; the dismiss timer starts at the same time as the animation.
     */
    override fun initViews() {
        AppMethodBeat.i(46409)
        initResultView()
        actionEnterAnimate()
        startAutoDismiss()
        initAvatar()
        AppMethodBeat.o(46409)
    }

    /**
     * The callback runs before super.onDismiss and is nulled so a repeated dismissal cannot call
     * it twice.
     */
    override fun onDismiss(dialog: DialogInterface) {
        AppMethodBeat.i(46424)
        dismissCallback?.invoke()
        dismissCallback = null
        super.onDismiss(dialog)
        AppMethodBeat.o(46424)
    }

    private fun actionEnterAnimate() {
        AppMethodBeat.i(46427)
        // Stage one: all five views fade or slide together within one 200 ms animation.
        please(ANIM_DURATION) {
            AppMethodBeat.i(46281)
            alphaAnim(this, ivBarrierResult)
            alphaAnim(this, tvBarrierResult)
            alphaAnim(this, ivBarrierResultBg)
            translationXAnim(this, ivLeftAvatar, -horizontalOffset)
            translationXAnim(this, ivRightAvatar, horizontalOffset)
            // once the entrance animation ends, play the VS animation and bring in the result icons
            withEndAction {
                AppMethodBeat.i(46172)
                // The end action can fire after the fragment is detached, so views are not touched
                // then; the early return still makes its matching o call.
                if (!isAdded) {
                    AppMethodBeat.o(46172)
                    return@withEndAction
                }
                // Plays the VS image only once.
                ivVsAnimate.setLoopCount(1).load(R.raw.live_barrier_game_vs_apng)
                please {
                    AppMethodBeat.i(46150)
                    alphaAnim(this, ivLeftGameResultIcon)
                    alphaAnim(this, ivRightGameResultIcon)
                    translationYAnim(this, ivLeftGameResultIcon, verticalOffset)
                    translationYAnim(this, ivRightGameResultIcon, verticalOffset)
                    withStartDelay(VS_ANIM_DURATION)
                    start()
                    AppMethodBeat.o(46150)
                }
                AppMethodBeat.o(46172)
            }
            start()
            AppMethodBeat.o(46281)
        }
        AppMethodBeat.o(46427)
    }

    private fun initAvatar() {
        AppMethodBeat.i(46431)
        // If Provider has no BarrierPKAnchorInfo, both avatars stay as the layout defines them.
        val barrierPKAnchorInfo = Provider.instance.acquire(BarrierPKAnchorInfo::class.java)
        barrierPKAnchorInfo?.apply {
            ivLeftAvatar.load(anchor.avatar)
            ivRightAvatar.load(otherAnchor.avatar)
        }
        AppMethodBeat.o(46431)
    }

    private fun initResultView() {
        AppMethodBeat.i(46433)
        // A null myWin counts as a loss. The left side always gets the icon for the own team's
        // outcome and the right side gets the opposite one.
        if (BarrierPKDataSource.myWin.booleanOrFalse) {
            ivBarrierResult.setImageResource(R.drawable.live_barrier_pk_win_title_bg)
            tvBarrierResult.text = getResString(R.string.live_my_team_barrier_win)
            ivLeftGameResultIcon.setImageResource(R.drawable.live_barrier_game_win_icon)
            ivRightGameResultIcon.setImageResource(R.drawable.live_barrier_game_lose_icon)
        } else {
            ivBarrierResult.setImageResource(R.drawable.live_barrier_lose_title_bg)
            tvBarrierResult.text = getResString(R.string.live_my_team_barrier_lose)
            ivLeftGameResultIcon.setImageResource(R.drawable.live_barrier_game_lose_icon)
            ivRightGameResultIcon.setImageResource(R.drawable.live_barrier_game_win_icon)
        }

        // When overTime is true, the title image set above is replaced with the resurgence finish
        // image, while the win/lose icons stay as chosen.
        BarrierPKDataSource.overTime.apply {
            tvBarrierResult.goneOrVisible(booleanOrFalse)
            if (booleanOrFalse) {
                ivBarrierResult.setImageResource(R.drawable.live_barrier_resurgence_game_finish)
            }
        }

        // The background loads asynchronously; keeping the subscription in disposables ties it to
        // the dialog.
        disposables.add(
            ImageLoaderNew.loadDrawable(R.drawable.live_barrier_pk_game_result_bg, ivBarrierResultBg)
                .subscribe { ivBarrierResultBg.setImageDrawable(it) }
        )
        AppMethodBeat.o(46433)
    }

    /**
     * The start state (alpha 0) is set inside the animate block and visible() is the target, which
     * gives a fade-in.
     */
    private fun alphaAnim(anim: PleaseAnim, targetView: View) {
        AppMethodBeat.i(46435)
        anim.animate(targetView) {
            AppMethodBeat.i(46321)
            targetView.alpha = 0f
            visible()
            AppMethodBeat.o(46321)
        }
        AppMethodBeat.o(46435)
    }

    /**
     * The given translation is the start state and originalPosition() is the target, so the view
     * slides back to its layout position.
     */
    private fun translationXAnim(anim: PleaseAnim, targetView: View, translationX: Float) {
        AppMethodBeat.i(46437)
        anim.animate(targetView) {
            AppMethodBeat.i(46332)
            targetView.setTranslationX(translationX)
            originalPosition()
            AppMethodBeat.o(46332)
        }
        AppMethodBeat.o(46437)
    }

    private fun translationYAnim(anim: PleaseAnim, targetView: View, translationY: Float) {
        AppMethodBeat.i(46439)
        anim.animate(targetView) {
            AppMethodBeat.i(46360)
            targetView.setTranslationY(translationY)
            originalPosition()
            AppMethodBeat.o(46360)
        }
        AppMethodBeat.o(46439)
    }

    // closes the dialog automatically after a few seconds
    private fun startAutoDismiss() {
        AppMethodBeat.i(46440)
        // Flowable.timer emits a single 0L after three seconds, which passes the non-null check
        // below.
        Flowable.timer(DIALOG_DISMISS_TIME_SECOND, TimeUnit.SECONDS)
            .compose(RxSchedulers.applySchedulers())
            .subscribeWith(object : SimpleSubscriber<Long?>() {
                override fun onResult(success: Boolean, value: Long?) {
                    AppMethodBeat.i(46329)
                    // A failed timer leaves the dialog open.
                    if (success && value != null) this@BarrierResultDialog.dismiss()
                    AppMethodBeat.o(46329)
                }
            }).let { disposables.add(it) }
        AppMethodBeat.o(46440)
    }
}
