/*
 * Slides a guess hint panel in from the right edge, holds it, then slides it off to the left.
 * showGuess makes the panel visible, sets its text and tweens it to a -6dp overshoot. When the
 * tween ends, a spring pulls the panel back to 0 and a three-second timer starts, after which
 * slideOut moves it off the left edge and parks it hidden on the right. reset, hideIf(true) and
 * detaching from the window cancel the timer and animation, put the panel back at its right-hand
 * start and drop the stored GuessInfo. Child views are looked up through an id cache.
 */
package com.ixrovio.live.liveroom.pendantcontainer.guess

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import com.ixrovio.baselive.im.msg.GuessInfo
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.view.MarqueeRichView
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.RxSchedulers
import com.velvatra.lux.utils.LuxScreenUtil
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.HashMap
import java.util.concurrent.TimeUnit

class GuessNoticeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Set by showGuess and cleared by clearState, and panel clicks reach the listener only while
     * it is non-null.
     */
    private var guessInfo: GuessInfo? = null
    private var autoHideDisposable: Disposable? = null

    private var listener: GuessViewListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.live_guess_notice_layout, this, true)
        // One screen width to the right is the resting spot that every slide-in starts from.
        findViewCached<ConstraintLayout>(R.id.clGuessHint).translationX = LuxScreenUtil.getScreenWidth().toFloat()
        findViewCached<ConstraintLayout>(R.id.clGuessHint).setOnClickListener {
            guessInfo ?: return@setOnClickListener
            listener?.onGuessClick()
        }
    }

    open fun showGuess(guessInfo: GuessInfo) {
        findViewCached<ConstraintLayout>(R.id.clGuessHint).visibility = View.VISIBLE
        this.guessInfo = guessInfo

        // 竞猜内容
        val content: String = guessInfo.title ?: ""
        findViewCached<MarqueeRichView>(R.id.tvGuessContent).text = ResourceUtil.getString(R.string.live_guess_content, content)

        slideInThen(findViewCached(R.id.clGuessHint)) {
            if (!isAttachedToWindow) return@slideInThen
            // A repeated showGuess replaces the earlier timer, so only the latest three-second
            // countdown can trigger slideOut.
            autoHideDisposable?.dispose()
            autoHideDisposable = Flowable.timer(3, TimeUnit.SECONDS)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe {
                        if (!isAttachedToWindow) return@subscribe
                        slideOut()
                    }
        }
    }

    open fun reset() {
        hideView()
        clearState()
    }

    open fun setGuessViewListener(listener: GuessViewListener) {
        this.listener = listener
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearState()
    }

    private fun clearState() {
        autoHideDisposable?.dispose()
        findViewCached<ConstraintLayout>(R.id.clGuessHint).apply {
            // Clearing the listener before cancel stops a pending slide-in end callback from
            // starting the spring or the timer after the state is cleared.
            animate().setListener(null).cancel()
            // A cancelled slide-out never reaches its end, so the hint is parked on the right here.
            translationX = LuxScreenUtil.getScreenWidth().toFloat()
        }
        guessInfo = null
    }

    open fun hideView(){
        // This only hides the panel, so translation and any running timer are left as they are.
        findViewCached<ConstraintLayout>(R.id.clGuessHint).visibility=View.GONE
    }

    private fun slideOut() {
        // No duration or interpolator is set here, so the ones slideInThen left on this view's
        // animator (300 ms, decelerate) apply after the first slide-in.
        findViewCached<ConstraintLayout>(R.id.clGuessHint).animate()
                .translationX(-LuxScreenUtil.getScreenWidth().toFloat())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        if (!isAttachedToWindow) return
                        // 重置到屏幕右侧
                        findViewCached<ConstraintLayout>(R.id.clGuessHint).translationX = LuxScreenUtil.getScreenWidth().toFloat()
                        findViewCached<ConstraintLayout>(R.id.clGuessHint).visibility = View.GONE
                    }
                }).start()
    }

    private fun slideInThen(view: View, onEnd: () -> Unit) {
        // ViewPropertyAnimator starts by itself on the next frame, so no start call is needed.
        view.animate()
                .translationX(LuxScreenUtil.dp2px(-6f).toFloat())
                .setInterpolator(DecelerateInterpolator())
                .setDuration(300) // slideIn与弹簧动画配合，动画完成那个点即为弹回来的起点0
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        if (!isAttachedToWindow) return
                        val springAnim = SpringAnimation(view, DynamicAnimation.TRANSLATION_X)
                        val springForce = SpringForce()
                        // A damping ratio of 0.3 is underdamped, so the panel swings past 0 a few
                        // times before settling.
                        springForce.setDampingRatio(0.3f)
                        springForce.setStiffness(200f)
                        springForce.setFinalPosition(0f)
                        springAnim.setSpring(springForce)
                        // A start velocity of 200 px/s pushes rightward from -6dp toward the final
                        // position 0.
                        springAnim.setStartVelocity(200f)
                        springAnim.start()
                        // onEnd runs as soon as the spring starts, so the three-second hold counts
                        // from there, not from when the spring settles.
                        onEnd()
                    }
                })
    }

    open fun hideIf(hide: Boolean) {
        if (hide) {
            hideView()
            clearState()
        }
    }

    /**
     * Created on first lookup. An id that resolves to null is stored as null, and because get then
     * returns null it is looked up again each time.
     */
    private var viewCache: HashMap<Int, View?>? = null

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewCached(@IdRes id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!!.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache!!.put(id, view)
        }
        // The cast is unchecked, so asking for the wrong view type fails at the caller with
        // ClassCastException.
        return view as T
    }
}
