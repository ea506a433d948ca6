package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.live.R
import com.velvatra.avenger.base.PatchDispatcher

class BlueSeatHideAnimation(
    private val footer: VideoLinkPKFooter
) : (PleaseAnim) -> Unit {
    override fun invoke(anim: PleaseAnim) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(anim), this, false, 4183, 0).isSupported) {
            return
        }
        AppMethodBeat.i(50204);
        please(400L) {
            // This targets blue_seat_1, not blue_seat_holder as the show animation does; its alpha
            // is set to 0 before visible() runs in its block.
            footer.findViewById<VideoLinkPKSeatView>(R.id.blue_seat_1).alpha = 0f
            animate(footer.findViewById<VideoLinkPKSeatView>(R.id.blue_seat_1)) {
                visible()
            }
        }.start()
        AppMethodBeat.o(50204);
    }

}
