/*
 * A LabelView whose content is a single YppImageView, created in createView. setViewResource fills
 * that view only when the resource is a Drawable. Any other resource, or a call made before
 * createView, leaves the view unchanged. The drawable is stretched with FIT_XY into a box sized in
 * dp, with a right margin.
 */
package com.ixrovio.live.liveroom.common.view.labelview

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.ScreenUtil

open class AdminLabelView(context: Context) : LabelView(context) {
    /**
     * Null until createView runs, so setViewResource does nothing on its own before that.
     */
    private var imageView: YppImageView? = null

    override fun createView(context: Context): View {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 3547, 0)
        if (patchResult.isSupported) {
            return patchResult.result as View
        }
        AppMethodBeat.i(34778);
        imageView = YppImageView(context)
        AppMethodBeat.o(34778);
        return imageView!!
    }

    override fun setViewResource(width: Int, height: Int, rightMargin: Float, resource: Any?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(width, height, rightMargin, resource), this, false, 3547, 1).isSupported) return
        AppMethodBeat.i(34780);
        // Non-Drawable resources, including null, are ignored without an error.
        if (resource is Drawable) {
            imageView?.run {
                scaleType = ImageView.ScaleType.FIT_XY
                // Layout params are rebuilt on every call, so the last call decides the size.
                layoutParams = createLayoutParams(width, height, rightMargin)
                // The placeholder is set before load so that load receives it together with the
                // drawable.
                setPlaceholderResource(R.drawable.live_icon_placeholder_for_medal)
                load(resource)
            }

            AppMethodBeat.o(34780);
            return
        }
        AppMethodBeat.o(34780);
    }

    private fun createLayoutParams(width: Int, height: Int, rightMargin: Float):
            FrameLayout.LayoutParams {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(width, height, rightMargin), this, false, 3547, 2)
        if (patchResult.isSupported) {
            return patchResult.result as FrameLayout.LayoutParams
        }
        AppMethodBeat.i(34781);
        // A width of 0 means wrap content, e.g. (0, 16, 4f) gives WRAP_CONTENT × dp2px(16) with a
        // dp2px(4) right margin. Height has no such case, so 0 yields a zero-height view.
        val realWidth = if (width == 0) ViewGroup.LayoutParams.WRAP_CONTENT else ScreenUtil.dp2px(width.toFloat())
        val layoutParams = FrameLayout.LayoutParams(realWidth, ScreenUtil.dp2px(height.toFloat()))
        layoutParams.rightMargin = ScreenUtil.dp2px(rightMargin)

        AppMethodBeat.o(34781);
        return layoutParams
    }
}
