/*
 * Turns a Drawable subscriber into a plain callback: onResult forwards the drawable only when
 * success is true and the result is non-null, so failed or empty loads are dropped without calling
 * anything.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.pk

import android.graphics.drawable.Drawable
import com.bx.soraka.trace.core.AppMethodBeat
import com.mivomex.common.SimpleSubscriber
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 加载9.png回调
 */
class LoadBuffStatusBackgroundCallback(
    private val callback: (Drawable) -> Unit
) : SimpleSubscriber<Drawable>() {

    override fun onResult(success: Boolean, result: Drawable?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(success, result), this, false, 4654, 0).isSupported) return
        AppMethodBeat.i(53241)
        if (success && result != null) callback(result)
        AppMethodBeat.o(53241)
    }
}
