/*
 * Full-screen, dimmed pop-up that either spins a game badge built from two image URLs or steps
 * through a three-image guide. newInstance packs the URLs into arguments, and initViews reads them
 * back. If either URL is present, the badge spins first; if neither is and the guide was never
 * seen, the guide shows at once. When the spin ends, the dialog closes if the guide was seen
 * before and otherwise switches to the guide. showGuide sets guideShown and the stored preference,
 * and after that taps on the content step through the guide until one more tap past step three
 * closes it.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.dialog

import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.live.R
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.lux.utils.LuxScreenUtil
import kotlinx.android.synthetic.main.live_fragment_barrier_pk_game_guide_pop.*

/**
 * 关卡挑战-优声弹窗&个播切面弹窗-首次进入页面提示奖励玩法弹窗
 *
 */
class BarrierGameGuidePopDialog : BaseDialogFragment() {

    // Set only by showGuide; while it is false, taps on the content view do nothing.
    private var guideShown = false

    companion object {

        /**
         * The keys "nameImgUrl" and "gameIcon" must match the ones read in initViews; null URLs
         * end up as empty strings there through orEmpty.
         */
        fun newInstance(nameImgUrl: String? = null, gameIconUrl: String? = null): BarrierGameGuidePopDialog {
            AppMethodBeat.i(45830)
            val popDialog = BarrierGameGuidePopDialog()
            val args = Bundle()
            args.putString("nameImgUrl", nameImgUrl)
            args.putString("gameIcon", gameIconUrl)
            popDialog.arguments = args
            AppMethodBeat.o(45830)
            return popDialog
        }

    }

    override fun getLayoutResId() = R.layout.live_fragment_barrier_pk_game_guide_pop

    override fun getAnimationStyle() = R.style.LiveAlphaAnimation

    override fun getDimAmount() = 0.8f

    // Resizes the window to the full screen size after super.onStart; the null-safe calls skip
    // this when there is no dialog or window.
    override fun onStart() {
        AppMethodBeat.i(45925)
        super.onStart()
        val window: Window? = dialog?.window
        val params: WindowManager.LayoutParams? = window?.attributes
        params?.height = LuxScreenUtil.getScreenHeight()
        params?.width = LuxScreenUtil.getScreenWidth()
        window?.attributes = params

        AppMethodBeat.o(45925)

    }

    override fun initViews() {
        AppMethodBeat.i(45923)

        val nameImgUrl = arguments?.getString("nameImgUrl").orEmpty()
        val gameIcon = arguments?.getString("gameIcon").orEmpty()

        // If both URLs are empty and the guide was already seen, the last branch still runs the
        // spin, and its end dismisses because hasShownGuide is true.
        if (nameImgUrl.isNotEmpty() || gameIcon.isNotEmpty()) {
            ivGameName.load(nameImgUrl)
            ivGameIcon.load(gameIcon)
            startRotateAnimation()
        } else {
            if (!LivePreference.getInstance().hasShownGuide()) {
                showGuide()
            } else {
                ivGameName.load(nameImgUrl)
                ivGameIcon.load(gameIcon)
                startRotateAnimation()
            }
        }

        contentView.setOnClickListener {
            /**
             * Once the guide is shown, each click advances to the next guide step; after the last step the dialog is dismissed.
             */
            if (guideShown) {
                if (ivGuideStepOne.visibility == View.VISIBLE) {
                    ivGuideStepTwo.visibility = View.VISIBLE
                    ivGuideStepOne.visibility = View.GONE
                } else if (ivGuideStepTwo.visibility == View.VISIBLE) {
                    ivGuideStepTwo.visibility = View.GONE
                    ivGuideStepThree.visibility = View.VISIBLE
                } else {
                    dismiss()
                }
            }
        }

        AppMethodBeat.o(45923)
    }

    private fun startRotateAnimation() {
        AppMethodBeat.i(45926)
        val rotateAnimation = RotateAnimation(0.0f,
                360.0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f)
        rotateAnimation.interpolator = LinearInterpolator()
        // fillAfter keeps the final angle; no repeat count is set, so one linear 360-degree turn
        // around the view centre plays and onAnimationEnd fires once.
        rotateAnimation.fillAfter = true
        rotateAnimation.duration = 4000
        rotateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                AppMethodBeat.i(45872)
                if (LivePreference.getInstance().hasShownGuide()) {
                    dismiss()
                } else {
                    showGuide()
                }
                AppMethodBeat.o(45872)
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
        ivAnimateView.startAnimation(rotateAnimation)
        AppMethodBeat.o(45926)
    }

    private fun showGuide() {
        AppMethodBeat.i(45927)
        // Hiding the animation layout and showing step one puts the click listener's sequence at
        // its start.
        llAnimation.visibility = View.GONE
        ivGuideStepOne.visibility = View.VISIBLE
        tvGuideText.visibility = View.VISIBLE
        guideShown = true
        // Storing this makes later openings go to the spin instead of the guide, including
        // openings with no URLs.
        LivePreference.getInstance().setGuideShown(true)
        AppMethodBeat.o(45927)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(45934)
        super.onDestroyView()
        AppMethodBeat.o(45934)
    }

}
