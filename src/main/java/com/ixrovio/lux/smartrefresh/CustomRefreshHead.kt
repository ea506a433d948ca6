/*
 * Pull-to-refresh header that shows a single spinning icon. initView creates the ImageView in code
 * and adds it with equal top and bottom margins. onStartAnimator spins the icon. onFinish fades it
 * out, swaps it to a second drawable and fades it back in. The swapped drawable stays until the
 * layout moves from RefreshFinish to None, when onStateChanged restores the first one;
 * onStartAnimator also resets it, so each refresh begins with the same icon. Drawables come from
 * com.mivomex.common.R rather than the app's own R.
 */
package com.ixrovio.lux.smartrefresh

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.bx.soraka.trace.core.AppMethodBeat
import com.mivomex.common.R
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.refresh.layout.api.RefreshHeader
import com.velvatra.refresh.layout.api.RefreshLayout
import com.velvatra.refresh.layout.constant.RefreshState
import com.velvatra.refresh.layout.internal.InternalAbstract

/**
 *  @desc 自定义下拉刷新头部
 */
/**
 * @param context Context
 * @param attrs   AttributeSet
 */
class CustomRefreshHead(context: Context, attrs: AttributeSet? = null) : InternalAbstract(context, attrs, 0), RefreshHeader {

    /**
     * Shared by every refresh. The task that onFinish posts clears it from the icon.
     */
    private var rotateAnimation: RotateAnimation? = null
    private var arrowView: ImageView? = null

    init {
        AppMethodBeat.i(8913)
        initView(context)
        AppMethodBeat.o(8913)
    }

    private fun initView(context: Context) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(context), this, false, 6735, 0)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(8908)
        setGravity(Gravity.CENTER_HORIZONTAL)
        arrowView = ImageView(context)
        arrowView?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pulltorefresh3))
        rotateAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation?.interpolator = LinearInterpolator()
        rotateAnimation?.duration = 1000
        rotateAnimation?.repeatCount = Animation.INFINITE

        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Equal margins from LuxScreenUtil.dp2px(16f) leave space above and below the horizontally
        // centered icon.
        params.setMargins(0, LuxScreenUtil.dp2px(16f), 0, LuxScreenUtil.dp2px(16f))
        addView(arrowView, params)
        AppMethodBeat.o(8908)
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(refreshLayout, height, maxDragHeight), this, false, 6735, 1)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(8909)
        // The image is reset first because onFinish leaves pulltorefresh4 on the icon.
        arrowView?.setImageResource(R.drawable.pulltorefresh3)
        arrowView?.clearAnimation()
        arrowView?.startAnimation(rotateAnimation)
        AppMethodBeat.o(8909)
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(refreshLayout,oldState,newState), this, false, 6735, 2)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(8911)
        // Only the RefreshFinish to None transition is handled. Every other pair of states leaves
        // the icon as it is.
        when (oldState) {
            RefreshState.RefreshFinish -> {
                when (newState) {
                    RefreshState.None -> arrowView?.setImageResource(R.drawable.pulltorefresh3)
                }
            }
        }
        AppMethodBeat.o(8911)
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf(refreshLayout,success), this, false, 6735, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(8912)
        // The fade to alpha 0 starts at 0 ms and runs for 300 ms. The task below runs at 100 ms
        // and starts a fade back to 1 on the same view, which replaces the unfinished fade-out and
        // ends near 400 ms.
        arrowView?.animate()?.alpha(0f)?.setDuration(300)?.start()
        arrowView?.postDelayed(object : Runnable {
            override fun run() {
                // Here this refers to the Runnable, not the header, and the dispatch uses the
                // separate number 6734.
                val runPatchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 6734, 0)
                if (runPatchResult.isSupported) {
                    return
                }
                AppMethodBeat.i(8893)
                arrowView?.clearAnimation()
                arrowView?.setImageResource(R.drawable.pulltorefresh4)
                arrowView?.animate()?.alpha(1f)?.setDuration(300)?.start()
                AppMethodBeat.o(8893)
            }
        }, 100)
        AppMethodBeat.o(8912)
        // The refresh layout receives 200 from the header for this call.
        return 200
    }
}
