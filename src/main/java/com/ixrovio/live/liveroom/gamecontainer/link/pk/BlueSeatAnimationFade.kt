/*
 * Fades the blue seat view blue_seat_1 in over 400 ms. The PleaseAnim passed to invoke is not
 * animated; invoke builds and starts its own please animation instead. Each block returns early if
 * PatchDispatcher reports the call as supported, and pairs AppMethodBeat i and o calls around its
 * body.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.pk

import com.ixrovio.live.liveroom.gamecontainer.avlink.pk.VideoLinkPKSeatView

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.live.R
import com.velvatra.avenger.base.PatchDispatcher

class BlueSeatAnimationFade(private val footer: LiveLinkPKFooter) : (PleaseAnim) -> Unit {
    override fun invoke(anim: PleaseAnim) {
        if (PatchDispatcher.dispatch(arrayOf(anim), this, false, 4666, 0).isSupported) return
        AppMethodBeat.i(53265)
        please(400L) {
            if (PatchDispatcher.dispatch(arrayOf(this), this@BlueSeatAnimationFade, false, 4665, 0).isSupported) return@please
            AppMethodBeat.i(53263)
            // Alpha is forced to 0 first so that visible() animates from fully transparent rather
            // than from whatever alpha the seat already had.
            footer.requireViewById<VideoLinkPKSeatView>(R.id.blue_seat_1).setAlpha(0f)
            animate(footer.requireViewById<VideoLinkPKSeatView>(R.id.blue_seat_1)) {
                if (PatchDispatcher.dispatch(arrayOf(this), this@BlueSeatAnimationFade, false, 4664, 0).isSupported) return@animate
                AppMethodBeat.i(53260)
                this.visible()
                AppMethodBeat.o(53260)
            }
            AppMethodBeat.o(53263)
        }.start()
        AppMethodBeat.o(53265)
    }

}
