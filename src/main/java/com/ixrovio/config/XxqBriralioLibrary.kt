/*
 * A Doric library whose load registers XxqCommonPlugin and XxqDialogPlugin as native plugins in
 * the given registry; a null registry registers nothing.
 */
package com.ixrovio.config

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.briralio.plugin.XxqCommonPlugin
import com.ixrovio.briralio.plugin.XxqDialogPlugin
import com.velvatra.avenger.base.PatchDispatcher

import pub.doric.DoricComponent
import pub.doric.DoricLibrary
import pub.doric.DoricRegistry

@DoricComponent
class XxqBriralioLibrary : DoricLibrary() {
    override fun load(registry: DoricRegistry?) {
        // A supported dispatch result ends load before either plugin is registered.
        if (PatchDispatcher.dispatch(arrayOf(registry), this, false, 439, 0).isSupported) return

        AppMethodBeat.i(36422)
        registry?.registerNativePlugin(XxqCommonPlugin::class.java)
        registry?.registerNativePlugin(XxqDialogPlugin::class.java)
        AppMethodBeat.o(36422)
    }
}
