/*
 * Registers BarrierGameH5Plugin with the delegate when the factory is attached to a plugin
 * manager; a null manager skips the registration.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.plugin

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.H5PluginManager
import com.velvatra.avenger.base.PatchDispatcher

class BarrierPluginFactory(private val delegate: BarrierGameDelegate?) : H5PluginManager.PluginFactory {

    override fun attach(h5PluginManager: H5PluginManager?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(h5PluginManager), this, false, 4037, 0).isSupported) {
            return
        }
        AppMethodBeat.i(47446)
        h5PluginManager?.addPlugin(BarrierGameH5Plugin::class.java, delegate)
        AppMethodBeat.o(47446)
    }

    override fun getTag(): String {
        // Returns a fixed tag string for this factory.
        return "xxq-barrier-pk"
    }

}
