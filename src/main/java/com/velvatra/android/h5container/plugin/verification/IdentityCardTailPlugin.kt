/*
 * Forwards each payload it receives as an event plugin, unchanged, to EventManager under
 * VERIFY_ID_TRAIL_EVENT; VerificationPlugin registers it as identityCardTail.
 */
package com.velvatra.android.h5container.plugin.verification

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.module.H5AppModule
import com.velvatra.util.base.event.EventManager

/**
 * Desc:卡尾号event处理
 */
class IdentityCardTailPlugin : H5AppModule.EventPlugin {

    override fun onEvent(payLoad: String) {
        AppMethodBeat.i(7572);
        EventManager.postEvent("VERIFY_ID_TRAIL_EVENT", payLoad)
        AppMethodBeat.o(7572);
    }

}
