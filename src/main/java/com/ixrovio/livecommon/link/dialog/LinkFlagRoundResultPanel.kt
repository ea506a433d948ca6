/*
 * Shows a full-screen result panel for one round of a flag-based link PK and then flies the flag
 * image toward a point given by the caller. newInstance packs a FlagRoundResult and an
 * AnimationPoint into arguments, and initViews reads both back. Only when both are present does it
 * start a timed animation chain and bind avatars, scores, round art and the win, draw or lose
 * images. The chain fades the container and content in, starts the rotation and countdown, fades
 * everything out after a fixed delay, and then runs the flag flight, whose end dismisses the
 * dialog. pathMeasure and position are shared between setFlagPath and the flag animator's update
 * listener, and fadeOutAnimator is kept so onDestroyView can stop the delayed hand-off.
 */
package com.ixrovio.livecommon.link.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

import androidx.core.graphics.ColorUtils

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.gradientsBackground
import com.ixrovio.livecommon.R
import com.ixrovio.livecommon.link.entity.LinkGameResult
import com.ixrovio.livecommon.link.widget.AnimationPoint
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.view.BaseDialogFragment
import com.elralix.net.lift.RxSchedulers
import com.velvatra.lux.utils.LuxDrawableHelper
import com.velvatra.lux.utils.colorOf
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.stringOf
import com.velvatra.util.base.ScreenUtil

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.livecommon_dialog_seize_flag_result.*

/**
 * 横刀夺爱 PK 结果回合 大弹窗
 */
class LinkFlagRoundResultPanel : BaseDialogFragment() {

    // Set by setDismissCallback; onDismiss invokes it and then clears it, so a second dismiss does
    // not run it again.
    private var onDismissCallback: (() -> Unit)? = null
    // Holds the curve built by setFlagPath; the flag animator samples it by distance, so
    // setFlagPath must run before that animator starts.
    private val pathMeasure = PathMeasure()
    // Reused output buffer for getPosTan, with x offset at index 0 and y offset at index 1, so no
    // array is allocated per frame.
    private val position = FloatArray(2)
    // Only the delayed fade-out is kept, because its end listener starts the flag flight that ends
    // in dismiss; onDestroyView stops it.
    private var fadeOutAnimator: ObjectAnimator? = null

    fun setDismissCallback(block: () -> Unit) {
        onDismissCallback = block
    }

    override fun onDismiss(dialog: DialogInterface) {
        AppMethodBeat.i(21943)
        onDismissCallback?.invoke()
        onDismissCallback = null
        super.onDismiss(dialog)
        AppMethodBeat.o(21943)
    }

    override fun onStart() {
        AppMethodBeat.i(21945)
        super.onStart()
        dialog?.window?.let { window ->
            val attributes = window.attributes
            // Width is set to the screen width and height to full height so the panel covers the
            // whole window.
            attributes.width = ScreenUtil.getScreenWidth()
            attributes.height = -1
            window.attributes = attributes
            // full-screen layout behind a transparent status bar
            window.decorView.systemUiVisibility = 1280
            window.clearFlags(67108864)
            window.addFlags(Int.MIN_VALUE)
            window.statusBarColor = 0
        }
        AppMethodBeat.o(21945)
    }

    override fun getLayoutResId(): Int {
        return R.layout.livecommon_dialog_seize_flag_result
    }

    override fun initViews() {
        AppMethodBeat.i(21949)
        // The keys must match those written in newInstance; a missing argument gives null here.
        val result = arguments?.getParcelable<FlagRoundResult>("result_data")?.takeIf { it is FlagRoundResult }
        val animation = arguments?.getParcelable<AnimationPoint>("animation")?.takeIf { it is AnimationPoint }
        // Nothing is bound or animated unless both the result and an animation point exist, so a
        // null point from newInstance leaves the layout as inflated.
        if (result != null) {
            if (animation != null) {
                // Animation starts before binding, but binding is deferred with container.post, so
                // the views fill in after layout while the first fade runs.
                playEntranceAnimation(result, animation)
                bindRoundResult(result)
            }
        }
        AppMethodBeat.o(21949)
    }

    // Renders a translucent color at the container's size into a bitmap, blurs it with
    // RenderScript and sets the result on ivBlur.
    private fun createBlurredBackground(width: Int, height: Int) {
        AppMethodBeat.i(21952)
        disposables.add(Flowable.create<Bitmap>({
            AppMethodBeat.i(21923)
            // Each RenderScript object created here is destroyed on both the success path and the
            // error path.
            val rsContext = RenderScript.create(requireContext())
            val drawable = GradientDrawable().apply {
                setColor(colorOf(R.color.lux_c1_60))
                setSize(width, height)
            }
            val drawableToBitmap = LuxDrawableHelper.drawableToBitmap(drawable)
            // If the drawable cannot be rasterised, the context is released and an error is
            // emitted instead of a bitmap, so ivBlur keeps its previous content.
            if (drawableToBitmap == null) {
                rsContext.destroy()
                it.onError(Throwable("drawable to bitmap error"))
                AppMethodBeat.o(21923)
                return@create
            }
            val input = Allocation.createFromBitmap(rsContext, drawableToBitmap)
            val output = Allocation.createTyped(rsContext, input.type)
            val script = ScriptIntrinsicBlur.create(rsContext, Element.U8_4(rsContext))
            // 25 is the largest radius ScriptIntrinsicBlur accepts.
            script.setRadius(25f)
            script.setInput(input)
            script.forEach(output)
            // The blur output overwrites the source bitmap in place; only after that are the
            // allocations, script and context destroyed.
            output.copyTo(drawableToBitmap)
            input.destroy()
            output.destroy()
            script.destroy()
            rsContext.destroy()
            it.onNext(Bitmap.createBitmap(drawableToBitmap))
            AppMethodBeat.o(21923)
        }, BackpressureStrategy.BUFFER)
            .compose(RxSchedulers.ioToMain())
            .subscribeWith(object : SimpleSubscriber<Bitmap>() {
                override fun onResult(success: Boolean, data: Bitmap?) {
                    AppMethodBeat.i(21926)
                    if (success) {
                        data?.let {
                            // ivBlur is reached null-safely because the view may be gone by the
                            // time the bitmap arrives.
                            ivBlur?.setImageDrawable(
                                BitmapDrawable(resources, it)
                            )
                        }
                    }
                    AppMethodBeat.o(21926)
                }
            }))
        AppMethodBeat.o(21952)
    }



    private fun bindRoundResult(result: FlagRoundResult) {
        AppMethodBeat.i(21954)
        // Posting waits for layout so measuredWidth and measuredHeight are real sizes for the blur
        // bitmap; isAdded stops the work if the fragment was removed in between.
        container.post {
            AppMethodBeat.i(21912)
            if (!isAdded) {
                AppMethodBeat.o(21912)
                return@post
            }
            createBlurredBackground(
                container.measuredWidth,
                container.measuredHeight
            )
            startCountDown(false)
            val transparent = colorOf(R.color.transparent)
            val colors = intArrayOf(
                transparent,
                colorOf(R.color.lux_c12_40),
                transparent
            )
            // Gives the divider line a tinted middle that fades to transparent at both ends.
            line.gradientsBackground(0f, colors)
            ivLeft.load(result.myAnchorAvatar)
            tvLeftPkValue.text = result.myScore.toString()
            ivRight.load(result.otherAnchorAvatar)
            tvRightPkValue.text = result.otherScore.toString()
            // Stages 1 to 3 each pick a round image; any other stage gives 0, and ivRound is then
            // left untouched.
            val resRound = when (result.stage) {
                1 -> R.drawable.livecommon_seize_flag_round_one_result
                2 -> R.drawable.livecommon_seize_flag_round_two_result
                3 -> R.drawable.livecommon_seize_flag_round_three_result
                else -> 0
            }
            if (resRound > 0) {
                ivRound.load(resRound)
            }
            // Draw and lose share the unlit flag and label and differ only in the result image;
            // unmatched values fall to the empty branch and leave all three views as inflated.
            when (LinkGameResult.getEnum(result.myRoomResult)) {
                LinkGameResult.WIN -> {
                    ivFlag.load(R.drawable.livecommon_seize_flag_icon)
                    tvLighten.text = stringOf(R.string.livecommon_light_flag)
                    ivRoundResult.load(R.drawable.livecommon_seize_flag_win)
                }
                LinkGameResult.DRAW -> {
                    ivFlag.load(R.drawable.livecommon_seize_flag_icon_lose)
                    tvLighten.text = stringOf(R.string.livecommon_unlight_flag)
                    ivRoundResult.load(R.drawable.livecommon_seize_flag_draw)
                }
                LinkGameResult.LOSE -> {
                    ivFlag.load(R.drawable.livecommon_seize_flag_icon_lose)
                    tvLighten.text = stringOf(R.string.livecommon_unlight_flag)
                    ivRoundResult.load(R.drawable.livecommon_seize_flag_lose)
                }
                else -> {
                }
            }
            AppMethodBeat.o(21912)
        }
        AppMethodBeat.o(21954)
    }

    // Starts two timelines at once: the container alpha goes to 1 in 100 ms and chains into
    // fadeInAndAdvance, while the content fade-out is scheduled independently. Example: the
    // fade-in chain ends near 300 ms, so content stays fully shown for about 2.5 s before the
    // fade-out at 2800 ms.
    private fun playEntranceAnimation(result: FlagRoundResult, point: AnimationPoint) {
        AppMethodBeat.i(21955)
        // With a single value, the animator runs from the container's current alpha up to 1.
        ObjectAnimator.ofFloat(
            container,
            View.ALPHA, 1f
        ).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    AppMethodBeat.i(21928)
                    super.onAnimationEnd(animation)
                    fadeInAndAdvance(result)
                    AppMethodBeat.o(21928)
                }
            })
            duration = 100L
            start()
        }
        // The 2800 ms delay counts from this start() call, not from the end of the fade-in chain.
        fadeOutAnimator = ObjectAnimator
            .ofFloat(
                contentView,
                View.ALPHA,
                0f
            )
            .apply {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        AppMethodBeat.i(21931)
                        super.onAnimationStart(animation)
                        // Blur and background begin fading at the same moment the content starts
                        // fading.
                        fadeOutBlurAndBackground()
                        AppMethodBeat.o(21931)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        AppMethodBeat.i(21933)
                        super.onAnimationEnd(animation)
                        // The flag flight starts only once the content is fully transparent.
                        startFlagAnimation(point)
                        AppMethodBeat.o(21933)
                    }
                })
                duration = 100L
                startDelay = 2800L
                start()
            }
        AppMethodBeat.o(21955)
    }

    private fun fadeInAndAdvance(result: FlagRoundResult) {
        AppMethodBeat.i(21956)
        ObjectAnimator.ofFloat(contentView, View.ALPHA, 0f, 1f).apply {
            duration = 200L
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    AppMethodBeat.i(21916)
                    super.onAnimationEnd(animation)
                    // Rotation is added only for a win, and the countdown text only when a next
                    // stage exists.
                    startRotateAnimation(result)
                    startCountDown(result.hasNextStage)
                    AppMethodBeat.o(21916)
                }
            })
            start()
        }
        AppMethodBeat.o(21956)
    }

    private fun fadeOutBlurAndBackground() {
        AppMethodBeat.i(21957)
        // Animates the container background by rewriting the alpha component of -0x1000000 on each
        // frame, from 153 down to 0 over 200 ms.
        ValueAnimator.ofInt(153, 0).apply {
            addUpdateListener {
                AppMethodBeat.i(21921)
                val updateColor = it.animatedValue as Int
                container
                    .setBackgroundColor(ColorUtils.setAlphaComponent(-0x1000000, updateColor))
                AppMethodBeat.o(21921)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    AppMethodBeat.i(21922)
                    super.onAnimationEnd(animation)
                    // Stops the endless rotation from startRotateAnimation once the background is
                    // clear; for a non-win, ivRotate has no animation to clear.
                    ivRotate.clearAnimation()
                    AppMethodBeat.o(21922)
                }
            })
            duration = 200L
            start()
        }
        ObjectAnimator.ofFloat(ivBlur, View.ALPHA, 0f).apply {
            duration = 100L
            start()
        }
        AppMethodBeat.o(21957)
    }

    // intervalRange emits 0, 1 and 2 at 0 s, 1 s and 2 s, and map turns them into "3", "2" and
    // "1". When showCountDown is false, the ticks still arrive but tvCountDown is never written.
    private fun startCountDown(showCountDown: Boolean) {
        AppMethodBeat.i(21958)
        disposables.add(Flowable.intervalRange(0, 3, 0, 1L, TimeUnit.SECONDS)
            .compose(RxSchedulers.ioToMain())
            .map { "${3 - it}" }
            .subscribeWith(object : SimpleSubscriber<String>() {
                override fun onResult(success: Boolean, data: String?) {
                    AppMethodBeat.i(21910)
                    if (success) {
                        data?.let {
                            if (!showCountDown) {
                                AppMethodBeat.o(21910)
                                return
                            }
                            tvCountDown.text =
                                getString(R.string.livecommon_next_round_countdown, it)
                        }
                    }
                    AppMethodBeat.o(21910)
                }
            }))
        AppMethodBeat.o(21958)
    }

    /**
     * 横刀夺爱拿旗执行动画
     */
    private fun startFlagAnimation(point: AnimationPoint) {
        AppMethodBeat.i(21959)
        // The animated value is a distance along the path, from 0 to the length set by
        // setFlagPath, not a fraction.
        val flagBezierAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            setFlagPath(this, point)
            addUpdateListener {
                AppMethodBeat.i(21937)
                val value = it.animatedValue as Float
                // Positions are applied as translation relative to the flag's laid-out spot, which
                // is why the path starts at (0, 0).
                pathMeasure.getPosTan(value, position, null)
                ivFlag.translationX = position[0]
                ivFlag.translationY = position[1]
                AppMethodBeat.o(21937)
            }
            duration = 200L
        }
        // Scale drops to 0.4, rebounds to 0.55 and settles at 0.4 over 600 ms, so the set ends at
        // 600 ms although the path motion finishes at 200 ms.
        val scaleX =
            ObjectAnimator.ofFloat(ivFlag, "scaleX", 1f, 0.4f, 0.55f, 0.4f).setDuration(600L)
        val scaleY =
            ObjectAnimator.ofFloat(ivFlag, "scaleY", 1f, 0.4f, 0.55f, 0.4f).setDuration(600L)
        AnimatorSet().apply {
            playTogether(flagBezierAnimator, scaleX, scaleY)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    AppMethodBeat.i(21939)
                    super.onAnimationEnd(animation)
                    // Dismissing here fires onDismiss and the stored callback once the flag has
                    // landed.
                    dismiss()
                    AppMethodBeat.o(21939)
                }

            })
            start()
        }
        AppMethodBeat.o(21959)
    }

    // Computes the offset that puts the flag's centre on the centre of the target rectangle,
    // treating the flag as an 80dp square. Example with size 240 px, flag on screen at (420, 900)
    // and point x 100, y 200, width 60, height 60: startX = -(420 - 100 + (120 - 30)) = -410 and
    // startY = 200 - 900 + (30 - 120) = -790.
    private fun setFlagPath(animation: ValueAnimator, point: AnimationPoint) {
        AppMethodBeat.i(21960)
        val size = 80f.dpToPx()
        val location = IntArray(2)
        ivFlag.getLocationOnScreen(location)
        val startX = -(location[0] - point.x + (size / 2 - point.width / 2f))
        val startY = point.y - (location[1]) + (point.height / 2f - size / 2)
        val path = Path()
        path.moveTo(0f, 0f)
        // The control point (startX / 2, 0) makes the curve leave horizontally and then bend
        // toward the target; in the example it is (-205, 0).
        path.quadTo(startX / 2, 0f, startX, startY)
        pathMeasure.setPath(path, false)
        // Replaces the 0 to 1 range given at creation with 0 to the path length, so update values
        // are distances that getPosTan accepts.
        animation.setFloatValues(0f, pathMeasure.length)
        AppMethodBeat.o(21960)
    }

    private fun startRotateAnimation(result: FlagRoundResult) {
        AppMethodBeat.i(21961)
        // Only a win loads and spins the rotating background; other results leave ivRotate as
        // inflated.
        if (LinkGameResult.isWin(result.myRoomResult)) {
            ivRotate.load(R.drawable.livecommon_seize_flag_rotate_bg)
            val rotate = RotateAnimation(
                0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
            )
            rotate.interpolator = LinearInterpolator()
            rotate.fillAfter = true
            // Repeats forever, one turn every 4 s around the view's centre, with fillAfter keeping
            // the last frame until fadeOutBlurAndBackground clears it.
            rotate.repeatCount = -1
            rotate.duration = 4000
            ivRotate.startAnimation(rotate)
        }
        AppMethodBeat.o(21961)
    }

    override fun getDialogWidth(): Int {
        return MATCH_PARENT
    }

    override fun onDestroyView() {
        AppMethodBeat.i(21973)
        // Listeners are removed before cancel because cancelling a started animator calls
        // onAnimationEnd, which would start the flag flight and dismiss while the views are being
        // torn down.
        fadeOutAnimator?.removeAllListeners()
        fadeOutAnimator?.cancel()
        fadeOutAnimator = null
        super.onDestroyView()
        AppMethodBeat.o(21973)
    }

    override fun getDimAmount(): Float {
        // No window dim is used, because the container draws and later fades its own dark
        // background.
        return 0f
    }

    companion object {
        /**
         * point may be null here, but initViews then skips all binding and animation.
         */
        fun newInstance(data: FlagRoundResult, point: AnimationPoint?): LinkFlagRoundResultPanel {
            AppMethodBeat.i(21902)
            val instance = LinkFlagRoundResultPanel()
            instance.arguments = (Bundle().apply {
                putParcelable("animation", point)
                putParcelable("result_data", data)
            })
            AppMethodBeat.o(21902)
            return instance
        }
    }
}
