/*
 * Base for live-room barrier game fragments: it hides the toolbar and core state, and runs a
 * once-per-second countdown that calls onTick with the seconds left and then onCountdownFinished.
 * It also offers PleaseAnim entrance helpers, scales a view's width and margin to the screen
 * width, loads drawables asynchronously and caches view lookups. Every subscription goes through
 * addDisposable, and onDestroyView empties the view cache so later lookups search the new root
 * view.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.fragment

import android.graphics.drawable.Drawable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.RxSchedulers
import com.velvatra.lux.base.BaseFragment
import com.velvatra.lux.utils.LuxScreenUtil
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit

abstract class BarrierGameFragment : BaseFragment() {
    protected val provider: Provider by lazy { Provider.instance }
    private var viewCache: HashMap<Int, View?>? = null

    override fun shouldShowToolbar(): Boolean {
        return false
    }

    override fun isCoreStateEnabled(): Boolean {
        return false
    }

    open fun getCountdownSeconds(): Long = 5

    open fun onCountdownFinished() = Unit

    fun startCountdown() {
        //这里+1是为了最后数到0的时候也要显示
        addDisposable(Flowable.intervalRange(0, getCountdownSeconds() + 1, 0, 1, TimeUnit.SECONDS)
                .map { getCountdownSeconds() - it }
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(object : SimpleSubscriber<Long>() {
                    override fun onResult(success: Boolean, data: Long?) {
                        if (success && data != null) {
                            onTick(data)
                        }
                    }

                    // Runs after the final tick of 0 has been delivered.
                    override fun onComplete() {
                        super.onComplete()
                        onCountdownFinished()
                    }
                }))
    }

    open fun onRoomMessage(message: CRoomMessage) {

    }

    open fun onTick(remaining: Long) {

    }


    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    override fun clearCache() {
        viewCache?.clear()
    }

    /**
     * Sets the view fully transparent first, then animates it to its visible state.
     */
    fun PleaseAnim.alphaAnim(targetView: View) {
        animate(targetView) {
            targetView.alpha = 0f
            visible()
        }
    }

    /**
     * Jumps the view to the given offset, then animates it back to its original position.
     */
    fun PleaseAnim.translationXAnim(targetView: View, translationX: Float) {
        animate(targetView) {
            targetView.translationX = translationX
            originalPosition()
        }
    }

    fun PleaseAnim.translationYAnim(targetView: View, translationY: Float) {
        animate(targetView) {
            targetView.translationY = translationY
            originalPosition()
        }
    }

    fun View.autoSize(start: Boolean) {
        val view = this
        val displayMetrics = view.resources.displayMetrics
        // Screen width in dp divided by 375. For example, 1080px at 480dpi is 360dp, giving a
        // ratio of 0.96 and a width of about 188dp.
        val scaleRatio = displayMetrics.widthPixels / (displayMetrics.densityDpi / 160f) / 375
        val width = LuxScreenUtil.dpToPx(196f * scaleRatio)
        val margin = LuxScreenUtil.dpToPx( 12f * scaleRatio)

        // Throws if the parent does not supply ConstraintLayout params.
        val lp = view.layoutParams as ConstraintLayout.LayoutParams
        if (start) {
            // Only one side gets the margin. The other side keeps its current value.
            lp.setMarginStart(margin)
        } else {
            lp.marginEnd = margin
        }
        lp.width = width
    }

    fun loadDrawable(source: Any, loadSuccess: (Drawable) -> Unit) {
        addDisposable(ImageLoaderNew
                .loadDrawable(source)
                .subscribeWith(object : SimpleSubscriber<Drawable?>() {
                    override fun onResult(success: Boolean, data: Drawable?) {
                        // Failures and null results are dropped without calling back.
                        if (success && data != null) {
                            loadSuccess.invoke(data)
                        }
                    }
                }))
    }

    open fun findViewById(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        // Misses are stored as null, so a missing id is searched again on every call.
        if (view == null) {
            // Before the view exists or after it is destroyed, this returns null and stores
            // nothing.
            val rootView: View = this.view ?: return null
            view = rootView.findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    companion object
}
