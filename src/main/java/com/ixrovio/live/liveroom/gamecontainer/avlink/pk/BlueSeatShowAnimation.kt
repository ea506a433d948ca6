package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.live.R
import com.velvatra.avenger.base.PatchDispatcher

class BlueSeatShowAnimation(
    private val footer: VideoLinkPKFooter
) : (PleaseAnim) -> Unit {
    override fun invoke(anim: PleaseAnim) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(anim), this, false, 4180, 0).isSupported) {
            return
        }
        AppMethodBeat.i(50194);
        please(400L) {
            // blue_seat_holder gets alpha 1 first, then the nested block for that same view sets
            // it to 0; keep this order when editing.
            footer.findViewById<VideoLinkPKSeatView>(R.id.blue_seat_holder).alpha = 1f
            animate(footer.findViewById<VideoLinkPKSeatView>(R.id.blue_seat_holder)) {
                footer.findViewById<VideoLinkPKSeatView>(R.id.blue_seat_holder).alpha = 0f
            }
        }.start()
        AppMethodBeat.o(50194);
    }

}
