/*
 * Clears an image view once its drawable animation finishes playing, stopping the animation and
 * removing the drawable.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import android.graphics.drawable.Drawable
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher

class ReceiveEventDrawableListener(private val imageView: YppImageView?) : DrawablePlayListener() {
    override fun onPlayEnd(drawable: Drawable?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(drawable), this, false, 5840, 0).isSupported) {
            return
        }
        AppMethodBeat.i(57774)
        super.onPlayEnd(drawable)
        // Animation is stopped before the drawable is removed; a null view makes both steps do
        // nothing.
        imageView?.stopAnimation()
        imageView?.setImageDrawable(null)
        AppMethodBeat.o(57774)
    }
}
