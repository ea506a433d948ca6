package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.widget.FrameLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.ixrovio.live.R
import com.velvatra.avenger.base.PatchDispatcher

class AssembleShowAnimation(private val footer: VideoLinkPKFooter) :
        (PleaseAnim) -> Unit {
    override fun invoke(anim: PleaseAnim) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(anim), this, false, 4165, 0).isSupported) {
            return
        }
        AppMethodBeat.i(49826);
        anim.animate(footer.findViewById<FrameLayout>(R.id.layoutPkIng)) {
            // layoutPkIng is made fully transparent by setting alpha directly, before visible() runs
            // inside the same block for that view.
            footer.findViewById<FrameLayout>(R.id.layoutPkIng).alpha = 0F
            visible()
        }
        AppMethodBeat.o(49826);
    }

}
