/*
 * Pins and unpins a P2P conversation through IMService's contact manager, with one enum constant
 * per action and no result callback. Callers choose a constant and call exec with a session id.
 */
package com.ixrovio.im.recent

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.imservice.IMService
import com.velvatra.imservice.constant.SessionTypeEnum

enum class RecentSessionOperate {
    SET_TOP {
        public override fun exec(sessionId: String) {
            if (PatchDispatcher.dispatch(arrayOf(sessionId), this, false, 1583, 0).isSupported) return
            AppMethodBeat.i(48366);
            // Passes null as the callback, so the outcome is reported here only through whatever
            // IMService does itself.
            IMService.getInstance().getContactManager().setTop(
                sessionId, SessionTypeEnum.P2P, null
            )
            AppMethodBeat.o(48366);
        }
    },
    CANCEL_TOP {
        public override fun exec(sessionId: String) {
            if (PatchDispatcher.dispatch(arrayOf(sessionId), this, false, 1582, 0).isSupported) return
            AppMethodBeat.i(48364);
            // Also passes null, and the list in RecentSessionDataControl changes only once the
            // resulting session update reaches its listener.
            IMService.getInstance().getContactManager().cancelTop(
                sessionId, SessionTypeEnum.P2P, null
            )
            AppMethodBeat.o(48364);
        }
    };

    abstract fun exec(sessionId: String)
}
