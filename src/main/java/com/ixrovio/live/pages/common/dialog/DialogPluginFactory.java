/*
 * Adds DialogClosePlugin to the H5 plugin manager when this factory is attached, so pages in that
 * container can send the close-dialog action; getTag returns a fixed tag string for the factory.
 */
package com.ixrovio.live.pages.common.dialog;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5PluginManager;
import com.velvatra.avenger.base.PatchDispatcher;

public class DialogPluginFactory implements H5PluginManager.PluginFactory {
    @Override
    public void attach(H5PluginManager manager) {
        if (PatchDispatcher.dispatch(new Object[]{manager}, this, false, 2616, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(6925);
        manager.addPlugin(DialogClosePlugin.class, null);
        AppMethodBeat.o(6925);
    }

    @Override
    public String getTag() {
        return "YuerLive";
    }
}
