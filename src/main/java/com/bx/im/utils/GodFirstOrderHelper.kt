/*
 * Stores a uid under a fixed key in SPCacheService, then posts an AboutMeGodFirstOrderEvent
 * carrying it on the default EventBus, so subscribers run after the value is saved.
 */
package com.bx.im.utils

import com.oblaria.model.aboutme.event.AboutMeGodFirstOrderEvent
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.storage.cache.SPCacheService
import org.greenrobot.eventbus.EventBus

/**
 * 保存IM时神大佬后还能否接单的标志
 */
class GodFirstOrderHelper {

    fun saveGodFirstOrder(uid: String) {
        AppMethodBeat.i(50183)

        SPCacheService.getInstance().put("god_first_order_key", uid)

        EventBus.getDefault().post(AboutMeGodFirstOrderEvent(uid))

        AppMethodBeat.o(50183)
    }

    companion object {

        @Volatile
        private var instance: GodFirstOrderHelper? = null

        fun getInstance(): GodFirstOrderHelper {
            AppMethodBeat.i(50182)

            // Double-checked locking: the volatile field lets later calls skip the lock, and the
            // second null check inside synchronized stops two threads from each creating an
            // instance.
            val result = instance ?: synchronized(this) {
                instance ?: GodFirstOrderHelper().also { instance = it }
            }

            AppMethodBeat.o(50182)

            return result
        }
    }
}
