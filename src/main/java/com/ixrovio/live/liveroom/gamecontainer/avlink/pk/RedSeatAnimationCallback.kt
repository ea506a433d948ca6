package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.live.R
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Implements the function type so an instance can be passed wherever a (PleaseAnim) -> Unit block
 * is expected.
 */
class RedSeatAnimationCallback(private val footer: VideoLinkPKFooter) : (PleaseAnim) -> Unit {

    override fun invoke(anim: PleaseAnim) {
        // A supported patch result replaces the whole body, so no new animation is built or
        // started.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(anim), this, false, 4193, 0).isSupported) {
            return
        }
        AppMethodBeat.i(50232)
        // The given animation is not used; the first red seat is made transparent and a new 400 ms animation on it is started.
        please(400L) {
            AppMethodBeat.i(50227)
            val seat = footer.findViewById<VideoLinkPKSeatView>(R.id.red_seat_1)
            // The seat is hidden before the animation is started on it.
            seat.alpha = 0.0f
            val animatedSeat = footer.findViewById<VideoLinkPKSeatView>(R.id.red_seat_1)
            this.animate(animatedSeat) {
                AppMethodBeat.i(50221)
                visible()
                AppMethodBeat.o(50221)
            }
            AppMethodBeat.o(50227)
        }.start()
        AppMethodBeat.o(50232)
    }
}
