/*
 * Fades the blue seat holder out over 400 ms by building and starting a new please animation; the
 * PleaseAnim argument is only handed to PatchDispatcher. Every early return happens before
 * AppMethodBeat.i, so the i and o calls stay paired.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.pk

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.gamecontainer.avlink.pk.VideoLinkPKSeatView
import com.velvatra.avenger.base.PatchDispatcher

class BlueSeatAnimationStart(private val footer: LiveLinkPKFooter) : (PleaseAnim) -> Unit {
    override fun invoke(anim: PleaseAnim) {
        if (PatchDispatcher.dispatch(arrayOf(anim), this, false, 4663, 0).isSupported) return
        AppMethodBeat.i(53258)
        please(400L) {
            if (PatchDispatcher.dispatch(arrayOf(this), this@BlueSeatAnimationStart, false, 4662, 0).isSupported) return@please
            AppMethodBeat.i(53256)
            val blueSeatHolder = footer.requireViewById<VideoLinkPKSeatView>(R.id.blue_seat_holder)
            // Resetting alpha to 1 first makes the fade run from fully opaque down to 0, even if
            // an earlier run left the holder transparent.
            blueSeatHolder.alpha = (1f)
            animate(footer.requireViewById<VideoLinkPKSeatView>(R.id.blue_seat_holder)) {
                if (PatchDispatcher.dispatch(arrayOf(this), this@BlueSeatAnimationStart, false, 4661, 0).isSupported) return@animate
                AppMethodBeat.i(53254)
                alpha(0f)
                AppMethodBeat.o(53254)
            }
            AppMethodBeat.o(53256)
        }.start()
        AppMethodBeat.o(53258)
    }
}
