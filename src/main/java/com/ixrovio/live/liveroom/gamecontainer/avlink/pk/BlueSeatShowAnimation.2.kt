package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.live.R

internal class BlueSeatShowAnimation(private val footer: VideoLinkPKFooter) : (PleaseAnim) -> Unit {
    override fun invoke(pleaseAnim: PleaseAnim) {
        // The 400 ms duration covers every view animated in this block.
        please(400L) {
            // Alpha is reset to 1 before the animation is set up.
            footer.findViewById<VideoLinkPKSeatView>(R.id.blue_seat_holder).alpha = 1f
            animate(footer.findViewById<VideoLinkPKSeatView>(R.id.blue_seat_holder)) {
                footer.findViewById<VideoLinkPKSeatView>(R.id.blue_seat_holder).alpha = 0f
            }
        }
                .start()
    }
}
