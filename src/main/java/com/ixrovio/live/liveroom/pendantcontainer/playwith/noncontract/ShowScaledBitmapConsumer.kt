/*
 * Scales an incoming bitmap to a fixed height given in dp and shows it in the optional image view.
 * A bitmap at least as wide as the screen becomes the view's image with center crop. A narrower
 * one is wrapped in a nine-patch drawable from NinePatchBuilder and set as the view background.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.utils.BitmapTools
import com.mivomex.common.util.img.NinePatchBuilder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.LuxScreenUtil

import io.reactivex.functions.Consumer

class ShowScaledBitmapConsumer(
    private val heightDp: Float,
    private var view: YppImageView?
) : Consumer<Any> {

    override fun accept(it: Any) {
        AppMethodBeat.i(58015)
        // The item must be a Bitmap, or the cast throws.
        showScaledBitmap(it as Bitmap)
        AppMethodBeat.o(58015)
    }

    private fun showScaledBitmap(it: Bitmap) {
        val patchRedirect =
            PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 5924, 0)
        if (patchRedirect.isSupported) {
            return
        }
        AppMethodBeat.i(58016)
        val heightPx = LuxScreenUtil.dpToPx(heightDp)
        // The ratio maps the source height onto the target height. If heightDp converts to 300 px
        // and the bitmap is 600 px tall, the ratio is 0.5, and the width halves too.
        val scaleRatio = heightPx.toFloat() / it.getHeight()
        val scaledBitmap = BitmapTools.scaleBitmap(it, scaleRatio)
        // A null scaled bitmap leaves the view untouched.
        if (scaledBitmap != null) {
            val widthPx = LuxScreenUtil.getScreenWidth()
            // The comparison uses the scaled width. For example, a scaled width of 1080 px or more
            // on a 1080 px screen takes the center-crop path.
            if (scaledBitmap.width >= widthPx) {
                view?.setScaleType(ImageView.ScaleType.CENTER_CROP)
                view?.setImageBitmap(scaledBitmap)
            } else {
                val builder = NinePatchBuilder(
                    EnvironmentService.getInstance().getContext().getResources(), scaledBitmap
                )
                // This path sets the background rather than the image bitmap, so any image set
                // earlier stays on the view.
                builder.addStretchRegion(1, 1)
                val drawable: Drawable = builder.toDrawable()
                view?.setBackground(drawable)
            }
        }
        AppMethodBeat.o(58016)
    }
}
