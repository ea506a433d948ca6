/*
 * Adapts a SimpleSubscriber result to a plain callback, handing the loaded drawable on only when
 * the load succeeded and produced a non-null drawable.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.graphics.drawable.Drawable
import com.bx.soraka.trace.core.AppMethodBeat
import com.mivomex.common.SimpleSubscriber
import com.velvatra.avenger.base.PatchDispatcher

class BuffBackgroundSubscriber(
        private val callback: (Drawable) -> Unit) : SimpleSubscriber<Drawable>() {

    override fun onResult(success: Boolean, drawable: Drawable?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(success, drawable), this, false, 4169, 0).isSupported) {
            return
        }
        AppMethodBeat.i(50161);
        // A failed result or a null drawable is dropped silently, so the callback never receives
        // null.
        if (success && drawable != null) {
            callback(drawable)
        }
        AppMethodBeat.o(50161);
    }
}
