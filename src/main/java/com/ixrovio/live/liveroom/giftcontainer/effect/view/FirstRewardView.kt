/*
 * Shows a banner with an avatar and a score line that slides in from the left or right edge, stays
 * for three seconds, then slides back out and hides. show first calls setLayoutSide, which pins
 * the view to one side of its ConstraintLayout parent, moves it one banner width (161 dp)
 * off-screen and stores that offset in translationOffset. show then binds the data and animates
 * translationX to zero. When that slide-in ends it posts dismissRunnable, which animates back to
 * translationOffset and sets the view gone. onDetachedFromWindow drops any pending dismiss, and
 * each animation callback checks that the view is still attached before acting.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.imageloader.glide.GlideRequest
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.FirstRewardInfo
import com.ixrovio.live.R
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.img.NinePatchBuilder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.toPx
import com.velvatra.lux.widget.LuxAvatarView
import kotlin.TypeCastException

class FirstRewardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Signed off-screen distance written by setLayoutSide: negative for the left side, positive
     * for the right. show sets it before anything is posted, so the slide-out always returns the
     * banner to the side it came from.
     */
    private var translationOffset = 0f

    // Slides the view back off-screen and hides it once the slide has finished.
    private val dismissRunnable: Runnable = object : Runnable {
        override fun run() {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4972, 0).isSupported) {
                return
            }
            AppMethodBeat.i(54326)
            // Skips the slide-out when the view is no longer in a window.
            if (!this@FirstRewardView.isAttachedToWindow) {
                AppMethodBeat.o(54326)
                return
            }
            this@FirstRewardView.animate().translationX(translationOffset).setDuration(200L).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(animation), this, false, 4971, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(54325)
                    if (!this@FirstRewardView.isAttachedToWindow) {
                        AppMethodBeat.o(54325)
                        return
                    }
                    this@FirstRewardView.visibleOrGone(false)
                    AppMethodBeat.o(54325)
                }
            }).start()
            AppMethodBeat.o(54326)
        }
    }

    init {
        AppMethodBeat.i(54332)
        LayoutInflater.from(context).inflate(R.layout.live_layout_video_link_pk_first_reward, this, true)
        AppMethodBeat.o(54332)
    }

    /**
     * Fills the avatar and score views, then loads the nine-patch background at a fixed size with
     * exactly one stretchable pixel column.
     */
    fun bindData(firstRewardInfo: FirstRewardInfo) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(firstRewardInfo), this, false, 4974, 0).isSupported) {
            return
        }
        AppMethodBeat.i(54328)
        requireViewById<LuxAvatarView>(R.id.ivAvatar).setShapeMode(1).load(firstRewardInfo.avatar)
        requireViewById<TextView>(R.id.tvScore).setText("PK值+" + firstRewardInfo.firstRewardScore)
        // The stretch column sits 32 dp in from the right edge of the 161 dp image. For example,
        // if dp2px gives 483 for 161 and 96 for 32, then x1 is 387 and only column 387..388
        // stretches, so the right 32 dp keep their shape when the banner widens.
        val x1 = LuxScreenUtil.dp2px(161.0f) - LuxScreenUtil.dp2px(32.0f)
        ImageLoaderNew.loadNinePatchBackground(R.drawable.live_bg_video_link_pk_first_reward, this, object : Function1<GlideRequest<Bitmap>, Unit> {
            override fun invoke(requester: GlideRequest<Bitmap>) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(requester), this, false, 4969, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(54321)
                // Decodes the bitmap at 161 x 34 dp so that x1, computed in the same units, falls
                // inside the bitmap.
                requester.override(LuxScreenUtil.dp2px(161.0f), LuxScreenUtil.dp2px(34.0f))
                AppMethodBeat.o(54321)
            }
        }, object : Function2<Bitmap, NinePatchBuilder, Unit> {
            override fun invoke(resource: Bitmap, patchBuilder: NinePatchBuilder) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(resource, patchBuilder), this, false, 4970, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(54324)
                patchBuilder.addXRegion(x1, x1 + 1)
                AppMethodBeat.o(54324)
            }
        })
        AppMethodBeat.o(54328)
    }

    /**
     * A null info shows nothing. setLayoutSide runs before the view becomes visible, so it appears
     * already off-screen and then slides in to translationX 0.
     */
    fun show(firstRewardInfo: FirstRewardInfo?, isLeftSide: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(firstRewardInfo, isLeftSide), this, false, 4974, 1).isSupported) {
            return
        }
        AppMethodBeat.i(54329)
        if (firstRewardInfo == null) {
            AppMethodBeat.o(54329)
            return
        }
        setLayoutSide(isLeftSide)
        visibleOrGone(true)
        bindData(firstRewardInfo)
        animate().translationX(0.0f).setDuration(200L).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(animation), this, false, 4973, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(54327)
                if (!this@FirstRewardView.isAttachedToWindow) {
                    AppMethodBeat.o(54327)
                } else {
                    // The three-second countdown starts only after the slide-in has finished, so
                    // the banner stays fully in place for the whole delay.
                    this@FirstRewardView.postDelayed(dismissRunnable, 3000L)
                    AppMethodBeat.o(54327)
                }
            }
        })
        AppMethodBeat.o(54329)
    }

    /**
     * Pins the view to the parent's start or end and sets the matching off-screen offset. It needs
     * non-null layout params, so the view must already sit in a ConstraintLayout.
     */
    private fun setLayoutSide(isLeftSide: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isLeftSide), this, false, 4974, 2).isSupported) {
            return
        }
        AppMethodBeat.i(54330)
        val layoutParams = getLayoutParams()
        if (layoutParams != null) {
            val params = layoutParams as ConstraintLayout.LayoutParams
            if (isLeftSide) {
                // 0 is ConstraintLayout's PARENT_ID and -1 is UNSET. Clearing the opposite
                // constraint keeps the two sides from both applying.
                params.startToStart = 0
                params.endToEnd = -1
                this.translationOffset = (-161.0f).toPx().toFloat()
            } else {
                params.endToEnd = 0
                params.startToStart = -1
                this.translationOffset = (161.0f).toPx().toFloat()
            }
            setTranslationX(this.translationOffset)
            setLayoutParams(params)
            AppMethodBeat.o(54330)
            return
        }
        // Null layout params end in a TypeCastException instead of a silent return.
        val typeCastException = TypeCastException("null cannot be cast to non-null type androidx.constraintlayout.widget.ConstraintLayout.LayoutParams")
        AppMethodBeat.o(54330)
        throw typeCastException
    }

    public override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4974, 3).isSupported) {
            return
        }
        AppMethodBeat.i(54331)
        // Removes a pending dismiss so the runnable cannot run after the view has left the window.
        removeCallbacks(this.dismissRunnable)
        super.onDetachedFromWindow()
        AppMethodBeat.o(54331)
    }
}
