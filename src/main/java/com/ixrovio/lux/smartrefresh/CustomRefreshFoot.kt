/*
 * Load-more footer for the refresh layout. It inflates a layout holding an icon and a loading
 * label, and builds one endless rotation at construction. The layout's onStartAnimator call starts
 * the rotation, and onFinish clears it. Both callbacks use the views and the animation that
 * initView stores. The null-safe calls turn them into no-ops if PatchDispatcher caused initView to
 * return early.
 */
package com.ixrovio.lux.smartrefresh

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.R
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.refresh.layout.api.RefreshFooter
import com.velvatra.refresh.layout.api.RefreshLayout
import com.velvatra.refresh.layout.internal.InternalAbstract

/**
 *  @desc 自定义上拉加载底部
 */
/**
 * @param context Context
 * @param attrs   AttributeSet
 */
class CustomRefreshFoot(context: Context, attrs: AttributeSet? = null) : InternalAbstract(context, attrs, 0), RefreshFooter {
    /**
     * Built once in initView and reused for every load.
     */
    private var rotateAnimation: RotateAnimation? = null
    private var loadImage: ImageView? = null
    private var loadText: TextView? = null

    init {
        AppMethodBeat.i(8856)
        initView(context)
        AppMethodBeat.o(8856)
    }

    private fun initView(context: Context) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(context), this, false, 6733, 0)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(8848)
        setGravity(Gravity.CENTER)
        val inflate = LayoutInflater.from(context).inflate(R.layout.llux_custom_refresh_foot, this, true)
        loadImage = inflate.findViewById(R.id.lluxLoadMoreIv)
        loadText = inflate.findViewById(R.id.lluxLoadMoreTv)
        loadImage?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pulltorefresh3))
        // The pivot sits at half the icon's own width and height, so the icon spins in place. One
        // full turn takes 1000 ms, runs linearly and repeats without end.
        rotateAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation?.interpolator = LinearInterpolator()
        rotateAnimation?.duration = 1000
        rotateAnimation?.repeatCount = Animation.INFINITE
        loadText?.setText(R.string.loading)
        AppMethodBeat.o(8848)
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(refreshLayout, height, maxDragHeight), this, false, 6733, 1)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(8850)
        // Clearing first drops any rotation still attached to the icon before the same animation
        // is started again.
        loadImage?.clearAnimation()
        loadImage?.startAnimation(rotateAnimation)
        AppMethodBeat.o(8850)
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf(refreshLayout, success), this, false, 6733, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(8852)
        loadImage?.clearAnimation()
        AppMethodBeat.o(8852)

        // Returns 0 to the refresh layout, whereas the header returns 200 from its own onFinish.
        return 0
    }

    /**
     * Returns false and leaves the label unchanged, so the no-more-data state has no look of its
     * own here.
     */
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        return false
    }

}
