/*
 * Prepares a nine-patch builder by calling addXStretch(1) and addYStretch(1) on it; the bitmap is
 * passed to PatchDispatcher but is not otherwise read.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.pk

import android.graphics.Bitmap
import com.bx.soraka.trace.core.AppMethodBeat
import com.mivomex.common.util.img.NinePatchBuilder
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 加载9.png
 */
object LoadBuffStatusBackgroundAction : (Bitmap, NinePatchBuilder) -> Unit {
    override fun invoke(bitmap: Bitmap, builder: NinePatchBuilder) {
        if (PatchDispatcher.dispatch(arrayOf(bitmap, builder), this, false, 4653, 0).isSupported) return
        AppMethodBeat.i(53239)
        builder.addXStretch(1)
        builder.addYStretch(1)
        AppMethodBeat.o(53239)
    }
}
