package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.live.R

internal class BlueSeatHideAnimation(private val footer: VideoLinkPKFooter) : (PleaseAnim) -> Unit {
    override fun invoke(pleaseAnim: PleaseAnim) {
        please(400L) {
            // Alpha drops to 0 at once, before the 400 ms animation of blue_seat_1 is built and
            // started.
            footer.findViewById<VideoLinkPKSeatView>(R.id.blue_seat_1).alpha = 0f
            animate(footer.findViewById<VideoLinkPKSeatView>(R.id.blue_seat_1)) {
                d()
            }
        }
                .start()
    }
}
