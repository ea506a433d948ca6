/*
 * A stateless singleton used as a configuration function for a NinePatchBuilder, adding one Y
 * stretch and one X stretch, each with argument 1.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.graphics.Bitmap
import com.bx.soraka.trace.core.AppMethodBeat
import com.mivomex.common.util.img.NinePatchBuilder
import com.velvatra.avenger.base.PatchDispatcher

object NinePatchBackgroundConfigurer :
        (Bitmap, NinePatchBuilder) -> Unit {
    override fun invoke(source: Bitmap, builder: NinePatchBuilder) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(source, builder), this, false, 4168, 0).isSupported) {
            return
        }
        AppMethodBeat.i(50158);
        // The source bitmap is never read; only the builder is changed.
        builder.addYStretch(1)
        builder.addXStretch(1)
        AppMethodBeat.o(50158);
    }

}
