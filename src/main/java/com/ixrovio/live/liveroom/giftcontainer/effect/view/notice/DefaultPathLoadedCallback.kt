/*
 * Path-loaded callback that ignores the path; only the AppMethodBeat calls run.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view.notice

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 默认的路径回调，不做处理
 */
object DefaultPathLoadedCallback : (String) -> Unit {
    override fun invoke(path: String) {
        AppMethodBeat.i(54642)
        // IGNORED
        AppMethodBeat.o(54642)
    }
}
