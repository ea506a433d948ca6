/*
 * Plugin factory tagged "xxq-gobang" that, on attach, adds GobangPlugin to the given manager
 * together with the delegate this factory was built with.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.gobang

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.H5PluginManager
import com.velvatra.avenger.base.PatchDispatcher

class GobangPluginFactory(
        private val gameDelegate: GobangGameDelegate
) : H5PluginManager.PluginFactory {
    override fun getTag() = "xxq-gobang"

    override fun attach(h5PluginManager: H5PluginManager?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(h5PluginManager), this, false, 5759, 0).isSupported) {
            return
        }
        AppMethodBeat.i(57520)
        // The delegate passed here is the type GobangPlugin's single constructor parameter takes;
        // a null manager means nothing is added.
        h5PluginManager?.addPlugin(GobangPlugin::class.java, gameDelegate)
        AppMethodBeat.o(57520)
    }
}
