/*
 * Pull-to-refresh header built around one ImageView. While the user drags, it picks one of
 * thirteen frame drawables and scales the image with the pull distance. When refreshing starts, it
 * swaps in an AnimationDrawable. On finish it stops the animation and returns to the smallest
 * scale with the last frame. initView builds the view in the constructor, and every callback
 * tolerates a null imageView.
 */
package com.bx.bxui.common.refresh

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.bx.bxui.R
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.dp2px
import com.velvatra.refresh.layout.api.RefreshHeader
import com.velvatra.refresh.layout.api.RefreshLayout
import com.velvatra.refresh.layout.internal.InternalAbstract

open class BxRefreshHeader @JvmOverloads constructor(mContext: Context?,
                                                     attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0) : InternalAbstract(mContext, attrs, defStyleAttr), RefreshHeader {


    /**
     * Null when the constructor context was null, because initView then returns early.
     */
    @JvmField
    var imageView: ImageView? = null
    @JvmField
    var animationDrawable: AnimationDrawable? = null
    /**
     * Holds the constructor argument, which may be null; setImageView dereferences it with !!,
     * whereas onFinish uses getContext().
     */
    @JvmField
    var context: Context? = null

    /**
     * Drag fraction up to which the first frame is shown; the frames are spread over fractions 0.3
     * to 1.
     */
    @JvmField
    val minRatio = 0.3f
    /**
     * Smallest image scale, used at rest and after a short drag.
     */
    @JvmField
    val minScale = 0.3f

    @JvmField
    val iconResIds = intArrayOf(R.drawable.refresh_header_frame_01,
            R.drawable.refresh_header_frame_02,
            R.drawable.refresh_header_frame_03,
            R.drawable.refresh_header_frame_04,
            R.drawable.refresh_header_frame_05,
            R.drawable.refresh_header_frame_06,
            R.drawable.refresh_header_frame_07,
            R.drawable.refresh_header_frame_08,
            R.drawable.refresh_header_frame_09,
            R.drawable.refresh_header_frame_10,
            R.drawable.refresh_header_frame_11,
            R.drawable.refresh_header_frame_12,
            R.drawable.refresh_header_frame_13)

    init {
        AppMethodBeat.i(35786)
        context = mContext
        initView(mContext)
        AppMethodBeat.o(35786)
    }

    private fun setImageView(ratio: Float) {
        AppMethodBeat.i(35773)
        val index = computeFrameIndex(ratio)
        // A ratio above 1 can produce an index past the end; such an index falls back to the last
        // frame.
        if (index < iconResIds.size) {
            imageView?.setImageDrawable(ContextCompat.getDrawable(context!!, iconResIds[index]))
        } else {
            imageView?.setImageDrawable(ContextCompat.getDrawable(context!!, iconResIds[iconResIds.size - 1]))
        }
        AppMethodBeat.o(35773)
    }

    /**
     * Fractions below 0.3 map to 0. Otherwise the index is (ratio − 0.3) · 12 / 0.7, truncated:
     * 0.5 gives 3.43, so frame 3; 1.5 gives 20.57, so 20, which setImageView clamps to frame 12.
     */
    fun computeFrameIndex(ratio: Float): Int {
        val usedRatio = if (ratio - minRatio >= 0) ratio - minRatio else 0f
        return (usedRatio * (iconResIds.size - 1) / (1 - minRatio)).toInt()
    }

    /**
     * Runs when refreshing starts and replaces the static drag frame with the loading animation.
     */
    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        AppMethodBeat.i(35777)
        super.onStartAnimator(refreshLayout, height, maxDragHeight)
        startAnimation()
        AppMethodBeat.o(35777)
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        AppMethodBeat.i(35783)
        // The animation is stopped before its drawable is replaced. The scale reset means the next
        // drag starts small, showing the final frame rather than the default icon.
        animationDrawable?.stop()
        imageView?.scaleX = minScale
        imageView?.scaleY = minScale
        imageView?.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.refresh_header_frame_13))
        val ret = super.onFinish(refreshLayout, success)
        AppMethodBeat.o(35783)
        return ret
    }

    fun initView(context: Context?) {
        AppMethodBeat.i(35768)
        if (context == null) {
            AppMethodBeat.o(35768)
            return
        }
        gravity = Gravity.CENTER_HORIZONTAL
        imageView = ImageView(context)
        imageView!!.scaleX = minScale
        imageView!!.scaleY = minScale
        imageView!!.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.refresh_header_icon_default))
        // The nullable cast gives null only when getDrawable returns null; a drawable of any other
        // type would throw ClassCastException.
        animationDrawable = ContextCompat.getDrawable(context, R.drawable.refresh_header_loading) as AnimationDrawable?
        animationDrawable?.stop()
        val lparams = RelativeLayout.LayoutParams(dp2px<Int>(
                50), dp2px<Int>(50))
        lparams.setMargins(0, dp2px(15), 0, dp2px(10))
        addView(imageView, lparams)
        AppMethodBeat.o(35768)
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        AppMethodBeat.i(35771)
        super.onMoving(isDragging, percent, offset, height, maxDragHeight)
        // The offset is divided by the header height, so 1 means the header is pulled exactly to
        // its own height.
        val currentPercent = offset * 1.0f / height
        // While dragging, the frame follows the fraction. The scale equals the fraction between
        // 0.3 and 1 (0.6 gives 60%), caps at full size above 1, and is left unchanged at or below
        // 0.3.
        if (isDragging) {
            this.setImageView(currentPercent)
            if (currentPercent > minScale && currentPercent <= 1) {
                imageView?.scaleX = currentPercent
                imageView?.scaleY = currentPercent
            } else if (currentPercent > 1) {
                imageView?.scaleX = 1f
                imageView?.scaleY = 1f
            }
        } else {
            // After release, the image shrinks to minScale only once the fraction falls below it;
            // otherwise the scale stays as the drag left it.
            if (currentPercent < minScale) {
                imageView?.scaleX = minScale
                imageView?.scaleY = minScale
            }
        }
        AppMethodBeat.o(35771)
    }

    fun startAnimation() {
        AppMethodBeat.i(35780)
        // A running animation is stopped first, so each refresh calls start() on a stopped
        // drawable.
        if (animationDrawable != null && animationDrawable!!.isRunning) {
            animationDrawable?.stop()
        }
        imageView?.setImageDrawable(animationDrawable)
        animationDrawable?.start()
        AppMethodBeat.o(35780)
    }

}
