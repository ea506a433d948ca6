package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.live.R
import com.velvatra.avenger.base.PatchDispatcher

class RedSeatShowAnimation(
    private val footer: VideoLinkPKFooter
) : (PleaseAnim) -> Unit {
    override fun invoke(anim: PleaseAnim) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(anim), this, false, 4190, 0).isSupported) {
            return
        }
        AppMethodBeat.i(50217);
        please(400L) {
            // Same order as the blue seat: red_seat_holder gets alpha 1, then the nested block for
            // that view sets it to 0.
            footer.findViewById<VideoLinkPKSeatView>(R.id.red_seat_holder).alpha = 1f
            animate(footer.findViewById<VideoLinkPKSeatView>(R.id.red_seat_holder)) {
                footer.findViewById<VideoLinkPKSeatView>(R.id.red_seat_holder).alpha = 0f
            }
        }.start()
        AppMethodBeat.o(50217);
    }

}
