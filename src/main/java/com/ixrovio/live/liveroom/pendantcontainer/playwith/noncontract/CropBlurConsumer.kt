/*
 * Crops an incoming bitmap to its bottom-right 85 percent, runs it through
 * BitmapTools.applyFadeGradient, and shows the result in the image view if one was given.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import android.graphics.Bitmap

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.utils.BitmapTools
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher

import io.reactivex.functions.Consumer

class CropBlurConsumer(private val view: YppImageView?) : Consumer<Any> {
    override fun accept(it: Any) {
        AppMethodBeat.i(58012)
        // The item must be a Bitmap, or the cast throws.
        cropAndBlur(it as Bitmap)
        AppMethodBeat.o(58012)
    }


    private fun cropAndBlur(it: Bitmap) {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf(it), this, false, 5922, 0)
        if (patchRedirect.isSupported) {
            return
        }
        AppMethodBeat.i(58013)
        val newWidth = (it.getWidth() * 0.85f).toInt()
        val newHeight = (it.getHeight() * 0.85f).toInt()
        // Each offset equals the amount trimmed, so the crop keeps the bottom-right corner. A
        // 1000x800 bitmap gives an 850x680 crop starting at (150, 120).
        val left = it.getWidth() - newWidth
        val top = it.getHeight() - newHeight
        // 裁剪
        val cropBitmap = BitmapTools.cropBitmap(it, left, top, newWidth, newHeight)
        // If either step returns null, the view is left unchanged.
        if (null != cropBitmap) {
            val blurBitmap = BitmapTools.applyFadeGradient(cropBitmap)
            if (null != blurBitmap) {
                view?.setImageBitmap(blurBitmap)
            }
        }
        AppMethodBeat.o(58013)
    }
}
