/*
 * Turns the end of an animator into a plain callback. Each end event runs the stored lambda,
 * unless the patch dispatcher reports the call as supported and takes it over.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift

import android.animation.Animator
import com.bx.soraka.trace.core.AppMethodBeat
import com.mivomex.common.view.CustomAnimatorListener
import com.velvatra.avenger.base.PatchDispatcher

internal class AlphaAnimationEndListener(private val callback: () -> Unit) : CustomAnimatorListener() {
    override fun onAnimationEnd(animation: Animator) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(animation), this, false, 5125, 0).isSupported) {
            return
        }
        AppMethodBeat.i(54991)
        callback()
        AppMethodBeat.o(54991)
    }
}
