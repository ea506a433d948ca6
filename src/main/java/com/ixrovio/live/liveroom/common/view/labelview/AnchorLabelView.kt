/*
 * A LabelView that shows an image loaded from the url of a CommonLabelBean. createView builds the
 * YppImageView. setViewResource then starts an asynchronous drawable load with a placeholder, a
 * size override and no animation. When a drawable arrives, the view is sized to keep the image's
 * aspect ratio at the requested height, and the drawable is set. Resources of other types, and
 * calls made before createView, change nothing.
 */
package com.ixrovio.live.liveroom.common.view.labelview

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.user.model.CommonLabelBean
import com.ixrovio.live.R
import com.mivomex.common.util.ImageLoaderNewImpl
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxDrawableHelper
import com.velvatra.util.base.ScreenUtil

import io.reactivex.functions.Consumer

class AnchorLabelView(context: Context) : LabelView(context) {
    /**
     * lateinit, so setViewResource checks isInitialized instead of risking an exception when
     * createView has not run.
     */
    private lateinit var labelView: YppImageView

    override fun createView(context: Context): View {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 3551, 0)
        if (patchResult.isSupported) {
            return patchResult.result as View
        }
        AppMethodBeat.i(34885);
        labelView = YppImageView(context)
        AppMethodBeat.o(34885);
        return labelView
    }

    override fun setViewResource(width: Int, height: Int, rightMargin: Float, resource: Any?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(width, height, rightMargin, resource), this, false, 3551, 1).isSupported) return
        AppMethodBeat.i(34887);
        if (resource is CommonLabelBean) {
            if (::labelView.isInitialized) {
                labelView.run {
                    scaleType = ImageView.ScaleType.FIT_XY
                    // The lambda configures the load request before it starts. The placeholder is
                    // the tag image, and dontAnimate shows the result without a transition.
                    ImageLoaderNewImpl.loadDrawable(resource.url, context, {
                        AppMethodBeat.i(34791);
                        it.placeholder(R.drawable.live_icon_placeholder_for_tag)
                        it.override(width, height)
                        it.dontAnimate()
                        AppMethodBeat.o(34791);
                    }, false).subscribe(Consumer<Drawable> {
                        AppMethodBeat.i(34813);
                        val luxDrawable = LuxDrawableHelper.drawableToBitmap(it)
                        val layoutParams = if (luxDrawable != null) {
                            // The width follows the image's aspect ratio at the requested height.
                            // For example, height 16 and a 48×24 bitmap give 16 / 24 × 48 = 32 dp.
                            val scalingWidth = height / luxDrawable.height.toFloat() * luxDrawable.width.toFloat()
                            createLayoutParams(scalingWidth, height.toFloat(), rightMargin)
                        } else {
                            // When the drawable cannot be turned into a bitmap, the width and
                            // height passed in are used as they are.
                            createLayoutParams(width.toFloat(), height.toFloat(), rightMargin)
                        }

                        // Inside run, this refers to labelView. Its size is set before the
                        // drawable so the image is laid out at the new size.
                        this.layoutParams = layoutParams
                        labelView?.setImageDrawable(it)
                        AppMethodBeat.o(34813);
                    })
                }
            }

            AppMethodBeat.o(34887);
            return
        }
        AppMethodBeat.o(34887);
    }

    private fun createLayoutParams(width: Float, height: Float, rightMargin: Float):
            FrameLayout.LayoutParams {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(width, height, rightMargin), this, false, 3551, 2)
        if (patchResult.isSupported) {
            return patchResult.result as FrameLayout.LayoutParams
        }
        AppMethodBeat.i(34889);
        // All three values are treated as dp and converted to pixels. The width is a Float, so a
        // fractional scaled width such as 21.3 dp is converted without truncation first.
        val layoutParams = FrameLayout.LayoutParams(ScreenUtil.dp2px(width), ScreenUtil.dp2px(height))
        layoutParams.rightMargin = ScreenUtil.dp2px(rightMargin)

        AppMethodBeat.o(34889);
        return layoutParams
    }
}
