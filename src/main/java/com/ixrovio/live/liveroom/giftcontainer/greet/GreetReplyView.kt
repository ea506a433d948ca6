/*
 * Shows a greeting sequence: the anchor avatar flies from its starting spot to where
 * ivGreetAvatar2 sits while growing, then voice and wave images play, a text popup scales in, and
 * finally a horizontal list of reply choices and a close button fade in. startGreetAnimation
 * drives the chain, and each stage starts from the previous stage's end listener or from a posted
 * or delayed Runnable. The resulting order is background fade, then flight and growth, then a
 * small shrink with the voice, then popup and wave, then close button and list. Callers supply the
 * list through setReplyListData and the popup text through setPopupContent, and they receive taps
 * through setReplyItemClickCallback.
 */
package com.ixrovio.live.liveroom.giftcontainer.greet

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.easyBackground
import com.ixrovio.baselive.extension.floatOrZero
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.quadraticBezierPoint
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.GreetReplyBean
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxStatusBarHelper
import kotlinx.android.synthetic.main.live_greet_reply_layout.view.*

class GreetReplyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    // Each set field holds the set most recently built for its stage, and the start methods
    // replace it. cancelAnimations cancels whatever the fields hold, and null only means that
    // stage has not run yet.
    private var moveAnimatorSet: AnimatorSet? = null
    private var scaleAnimatorSet: AnimatorSet? = null
    private var waveAnimatorSet: AnimatorSet? = null
    private var popupAnimatorSet: AnimatorSet? = null
    private var closeAnimatorSet: AnimatorSet? = null
    // Set by setReplyItemClickCallback; while it is null, list taps are ignored.
    private var replyItemClickCallback: ((GreetReplyBean) -> Unit)? = null
    // The control point sits at this fraction of the way from start to end on each axis; with
    // start (0, 0) and end (100, 200) the control point is (30, 60).
    private val fractionX = 0.3f // 控制点偏移x
    private val fractionY = 0.3f
    // Created once here with an empty list; its content changes only through setNewData.
    private var adapter: GreetReplyAdapter? = null

    init {
        AppMethodBeat.i(56153)


        // Inflates with attachToRoot true so the layout's views become children of this
        // ConstraintLayout and the synthetic view properties below resolve against them.
        LayoutInflater.from(context).inflate(R.layout.live_greet_reply_layout, this, true)
        adapter = GreetReplyAdapter(mutableListOf())
        rvGreetReply.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        val itemDecoration = GreetReplyItemDecoration()
        // The divider and the 20dp vertical inset are only set when the drawable resolves;
        // otherwise the decoration is added without them.
        ResourcesCompat.getDrawable(resources, R.drawable.live_greet_reply_divider, null)?.let { divider ->
            itemDecoration.setDivider(divider)
            itemDecoration.setVerticalInset(LuxScreenUtil.dp2px(20f))
        }
        rvGreetReply.addItemDecoration(itemDecoration)
        rvGreetReply.setHasFixedSize(true)
        rvGreetReply.easyBackground(16f, R.color.white)
        rvGreetReply.adapter = adapter

        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // Like every method here, this returns at once when PatchDispatcher reports the
                // call as supported, skipping the body together with its AppMethodBeat pair.
                if (PatchDispatcher.dispatch(arrayOf(adapter, view, Integer.valueOf(i)), this, false, 5375, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(56132)

                val data = adapter.data
                // The bounds and type checks keep a stale position or a non-GreetReplyBean item
                // from reaching the callback.
                if (data.size > i) {
                    val bean = data[i]
                    if (bean is GreetReplyBean) {
                        replyItemClickCallback?.invoke(bean)
                    }
                }
                AppMethodBeat.o(56132)
            }
        })

        // Top padding equal to the status bar height keeps the content from being drawn under the
        // status bar.
        layGreetReply.setPadding(0, LuxStatusBarHelper.getStatusBarHeight(context), 0, 0)

        AppMethodBeat.o(56153)
    }

    fun setReplyItemClickCallback(onItemClick: (GreetReplyBean) -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf(onItemClick), this, false, 5384, 0).isSupported) {
            return
        }
        AppMethodBeat.i(56142)


        // Only the last callback is kept; a later call replaces it.
        replyItemClickCallback = onItemClick

        AppMethodBeat.o(56142)
    }

    fun setReplyListData(data: List<GreetReplyBean>?) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 5384, 1).isSupported) {
            return
        }
        AppMethodBeat.i(56143)


        // A null list is handed to setNewData as is.
        adapter?.setNewData(data)

        AppMethodBeat.o(56143)
    }

    fun cancelAnimations() {
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 5384, 2).isSupported) {
            return
        }
        AppMethodBeat.i(56144)


        moveAnimatorSet?.cancel()
        scaleAnimatorSet?.cancel()
        waveAnimatorSet?.cancel()
        popupAnimatorSet?.cancel()
        closeAnimatorSet?.cancel()

        AppMethodBeat.o(56144)
    }

    fun setPopupContent(data: String?) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 5384, 3).isSupported) {
            return
        }
        AppMethodBeat.i(56145)

        // Posting defers the measurement until the popup has been laid out, so tvGreetPopup.width
        // is its laid-out width rather than zero.
        tvGreetPopup.post(object : Runnable {
            override fun run() {
                if (PatchDispatcher.dispatch(emptyArray(), this, false, 5377, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(56134)


                val textWidth = tvGreetPopup.paint.measureText(data.orEmpty())
                // Compares the text's single-line width with the view width. Text measuring 300px
                // in a 240px-wide view gets two lines and the two-line background, while 200px
                // gets one line.
                if (textWidth > tvGreetPopup.width) {
                    tvGreetPopup.setLines(2)
                    tvGreetPopup.setBackgroundResource(R.drawable.live_greet_popup_two_lines)
                } else {
                    tvGreetPopup.setLines(1)
                    tvGreetPopup.setBackgroundResource(R.drawable.live_greet_popup_single_line)
                }
                // A null argument becomes empty text, which measures 0 and so always takes the
                // one-line branch.
                tvGreetPopup.text = data.orEmpty()

                AppMethodBeat.o(56134)
            }
        })

        AppMethodBeat.o(56145)
    }

    fun startGreetAnimation() {
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 5384, 4).isSupported) {
            return
        }
        AppMethodBeat.i(56146)


        // The view is made visible even when the guard below returns early.
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
        }
        // If the previous flight still reports running, nothing restarts; the early return still
        // calls AppMethodBeat.o so the pair stays balanced.
        if (moveAnimatorSet?.isRunning.booleanOrFalse) {
            AppMethodBeat.o(56146)
            return
        }

        // Loads the anchor avatar at 150dp, the size the size animator below grows it to.
        ivGreetAvatar.setOverrideSize(LuxScreenUtil.dp2px(150f), LuxScreenUtil.dp2px(150f)).load(LiveRepository.getInstance().anchorAvatar)
        // Posting lets layout finish, so the x and y of both avatar views are their laid-out
        // positions when they are read.
        post(object : Runnable {
            override fun run() {
                if (PatchDispatcher.dispatch(emptyArray(), this, false, 5382, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(56140)
                // The background fades in over 200ms, which equals the start delay of the move
                // set, so the flight begins as the fade ends.
                val bgAlphaAnimator = ObjectAnimator.ofFloat(viewBg, "alpha", 0f, 1f)
                bgAlphaAnimator.setDuration(200L)
                bgAlphaAnimator.start()

                // Start is the avatar's current position and end is the position of
                // ivGreetAvatar2. Only ivGreetAvatar is moved; ivGreetAvatar2 is read here just
                // for its coordinates.
                val startX = ivGreetAvatar?.x.floatOrZero
                val startY = ivGreetAvatar?.y.floatOrZero
                val endX = ivGreetAvatar2.x
                val endY = ivGreetAvatar2.y
                val start = PointF()
                start.x = startX
                start.y = startY
                val end = PointF()
                end.x = endX
                end.y = endY
                val control = PointF()
                control.x = start.x + fractionX * (end.x - start.x)
                control.y = start.y + fractionY * (end.y - start.y)
                val progressAnimator = ValueAnimator.ofFloat(0f, 1f)
                progressAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(anim: ValueAnimator) {
                        if (PatchDispatcher.dispatch(arrayOf(anim), this, false, 5378, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(56135)


                        // Progress runs from 0 to 1 over the move set's 300ms, and each frame
                        // places the avatar at the point quadraticBezierPoint returns for that
                        // progress.
                        val progress = anim.animatedValue as Float
                        val pointF = quadraticBezierPoint(progress, start, control, end)
                        ivGreetAvatar?.setX(pointF.x)
                        ivGreetAvatar?.setY(pointF.y)

                        AppMethodBeat.o(56135)
                    }
                })
                progressAnimator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        if (PatchDispatcher.dispatch(arrayOf(animation), this, false, 5379, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(56136)

                        super.onAnimationEnd(animation)
                        // Voice, wave and popup begin only once the progress animator has ended.
                        playGreetVoice()

                        AppMethodBeat.o(56136)
                    }
                })

                // Grows the avatar from 36dp to 150dp in step with the flight, since both
                // animators play together in the move set.
                val sizeAnimator = ValueAnimator.ofInt(LuxScreenUtil.dp2px(36f), LuxScreenUtil.dp2px(150f))
                sizeAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animation: ValueAnimator) {
                        if (PatchDispatcher.dispatch(arrayOf(animation), this, false, 5380, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(56137)


                        val size = animation.animatedValue as Int
                        val params = ivGreetAvatar.layoutParams

                        params.width = size
                        params.height = size

                        // Border width rises linearly from 0.5dp to 2dp; at fraction 0.5 it is 0.5
                        // + 0.75 = 1.25dp.
                        val fraction = 0.5f + 1.5f * animation.animatedFraction
                        // setLayoutParams is called after changing width and height so the view
                        // lays out again at the new size.
                        ivGreetAvatar.setBorderWidth(LuxScreenUtil.dp2px(fraction)).setLayoutParams(params)

                        AppMethodBeat.o(56137)
                    }
                })

                // After the flight ends, a 100ms shrink to 93% runs; it is not reversed, so the
                // avatar stays at 0.93 scale.
                val scaleXAnimator = ObjectAnimator.ofFloat(ivGreetAvatar, "scaleX", 1.0f, 0.93F)
                val scaleYAnimator = ObjectAnimator.ofFloat(ivGreetAvatar, "scaleY", 1.0f, 0.93F)
                scaleAnimatorSet = AnimatorSet()
                scaleAnimatorSet?.playTogether(scaleXAnimator, scaleYAnimator)
                scaleAnimatorSet?.setDuration(100)

                moveAnimatorSet = AnimatorSet()
                // The progress and size animators take the set's 300ms duration.
                moveAnimatorSet?.playTogether(progressAnimator, sizeAnimator)
                moveAnimatorSet?.setDuration(300)
                moveAnimatorSet?.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        if (PatchDispatcher.dispatch(arrayOf(animation), this, false, 5381, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(56138)
                        // Clears voice and wave images left from an earlier run so they do not
                        // show during the flight.
                        clearGreetImages()

                        AppMethodBeat.o(56138)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        if (PatchDispatcher.dispatch(arrayOf(animation), this, false, 5381, 1).isSupported) {
                            return
                        }
                        AppMethodBeat.i(56139)
                        scaleAnimatorSet?.start()
                        AppMethodBeat.o(56139)
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }
                })
                // This delay matches the 200ms background fade started just before.
                moveAnimatorSet?.setStartDelay(200)
                moveAnimatorSet?.start()

                AppMethodBeat.o(56140)
            }
        })

        AppMethodBeat.o(56146)
    }

    private fun clearGreetImages() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5384, 5).isSupported) {
            return
        }
        AppMethodBeat.i(56147)
        ivGreetVoice.setImageDrawable(null)
        ivGreetWave.setImageDrawable(null)
        AppMethodBeat.o(56147)
    }

    private fun playGreetVoice() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5384, 6).isSupported) {
            return
        }
        AppMethodBeat.i(56148)


        ivGreetVoice.load(R.raw.live_greet_voice_playing)
        // The wave's scale is reset to 1 because startWaveAnimation leaves it at 0; without the
        // reset, a replay would load the wave into a zero-scaled view.
        ivGreetWave.scaleY = 1.0f
        ivGreetWave.scaleX = 1.0f
        ivGreetWave.load(R.raw.live_greet_wave)

        // After 1200ms the animated wave is swapped for a static image and its shrink-away starts.
        // With that set's 1000ms delay and 300ms run, the close button begins fading in about
        // 2500ms after the voice starts.
        postDelayed(object : Runnable {
            override fun run() {
                if (PatchDispatcher.dispatch(emptyArray(), this, false, 5376, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(56133)

                ivGreetWave.setImageResource(R.drawable.live_greet_wave_static)
                startWaveAnimation()

                AppMethodBeat.o(56133)
            }
        }, 1200L)

        // Runs alongside the wave timing: the popup appears 1000ms after this call, scaling from 0
        // to 1.1 and back to 1 over 300ms.
        startPopupAnimation()

        AppMethodBeat.o(56148)
    }

    private fun startWaveAnimation() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5384, 7).isSupported) {
            return
        }
        AppMethodBeat.i(56149)


        // The wave grows to 1.2 and then collapses to 0, which hides it.
        val popupScaleXAnimator = ObjectAnimator.ofFloat(ivGreetWave, "scaleX", 1.0f, 1.2f, 0.0f)
        val popupScaleYAnimator = ObjectAnimator.ofFloat(ivGreetWave, "scaleY", 1.0f, 1.2f, 0.0f)
        waveAnimatorSet = AnimatorSet()
        waveAnimatorSet?.playTogether(popupScaleXAnimator, popupScaleYAnimator)
        waveAnimatorSet?.setDuration(300)
        waveAnimatorSet?.setStartDelay(1000)
        waveAnimatorSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (PatchDispatcher.dispatch(arrayOf(animation), this, false, 5383, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(56141)
                super.onAnimationEnd(animation)
                // The close button and the reply list fade in only after the wave has collapsed.
                showCloseButton()

                AppMethodBeat.o(56141)
            }
        })
        waveAnimatorSet?.start()

        AppMethodBeat.o(56149)
    }

    private fun startPopupAnimation() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5384, 8).isSupported) {
            return
        }
        AppMethodBeat.i(56150)


        val popupScaleXAnimator = ObjectAnimator.ofFloat(tvGreetPopup, "scaleX", 0.0f, 1.1f, 1.0f)
        val popupScaleYAnimator = ObjectAnimator.ofFloat(tvGreetPopup, "scaleY", 0.0f, 1.1f, 1.0f)
        popupAnimatorSet = AnimatorSet()
        popupAnimatorSet?.playTogether(popupScaleXAnimator, popupScaleYAnimator)
        popupAnimatorSet?.setDuration(300)
        popupAnimatorSet?.setStartDelay(1000)
        popupAnimatorSet?.start()

        AppMethodBeat.o(56150)
    }

    private fun showCloseButton() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5384, 9).isSupported) {
            return
        }
        AppMethodBeat.i(56151)


        // Both views start from alpha 0 every time, so they drop to transparent first even if they
        // are already visible.
        val closeAlphaAnimator = ObjectAnimator.ofFloat(ivGreetReplyClose, "alpha", 0.0f, 1.0f)
        val rvAlphaAnimator = ObjectAnimator.ofFloat(rvGreetReply, "alpha", 0.0f, 1.0f)
        closeAnimatorSet = AnimatorSet()
        closeAnimatorSet?.playTogether(closeAlphaAnimator, rvAlphaAnimator)
        closeAnimatorSet?.setDuration(200L)
        closeAnimatorSet?.start()

        AppMethodBeat.o(56151)
    }

    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5384, 10).isSupported) {
            return
        }
        AppMethodBeat.i(56152)
        // Cancels every stored set when the view leaves the window.
        super.onDetachedFromWindow()
        cancelAnimations()
        AppMethodBeat.o(56152)
    }
}
