/*
 * Posts live-room events onto the default EventBus, except when PatchDispatcher.dispatch reports
 * isSupported, in which case nothing is posted here.
 */
package com.ixrovio.baselive.livebus

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import org.greenrobot.eventbus.EventBus

object LiveHelper {
    /**
     * 内部事件
     */
    fun postEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 8720, 0).isSupported) {

            return
        }
        AppMethodBeat.i(24911)
        EventBus.getDefault().post(event)
        AppMethodBeat.o(24911)
    }

}
