/*
 * Supplies the H5 container's plugin list. attach registers ten plugin classes on the given
 * H5PluginManager, each with a null second argument, and getTag names the factory "PluginFactory".
 * H5Helper hands an instance to the builder through setPluginFactory, so these plugins are part of
 * the setup that reaches H5Manager.init.
 */
package com.ixrovio.h5container;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.h5container.plugin.AccountInfoPlugin;
import com.ixrovio.h5container.plugin.CompatDiamondPlugin;
import com.ixrovio.h5container.plugin.CompatLifeCyclePlugin;
import com.ixrovio.h5container.plugin.KeyboardPlugin;
import com.ixrovio.h5container.plugin.XxqJumpPlugin;
import com.ixrovio.h5container.plugin.XxqMediaPlugin;
import com.ixrovio.h5container.plugin.XxqMsgPlugin;
import com.ixrovio.h5container.plugin.XxqSaveImagePlugin;
import com.ixrovio.h5container.plugin.XxqSharePlugin;
import com.ixrovio.h5container.plugin.XxqYouthModelPlugin;
import com.velvatra.android.h5container.core.H5PluginManager;
import com.velvatra.avenger.base.PatchDispatcher;

public class XxqPluginFactory implements H5PluginManager.PluginFactory {
    @Override
    public void attach(H5PluginManager h5PluginManager) {
        // When the dispatch reports isSupported, none of the plugins below are added by this
        // method.
        if (PatchDispatcher.dispatch(new Object[]{h5PluginManager}, this, false, 349, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(35718);
        // Classes are passed rather than instances, in this fixed order, with the same null second
        // argument for every plugin.
        h5PluginManager.addPlugin(CompatLifeCyclePlugin.class, null);
        h5PluginManager.addPlugin(XxqJumpPlugin.class, null);
        h5PluginManager.addPlugin(CompatDiamondPlugin.class, null);
        h5PluginManager.addPlugin(XxqMediaPlugin.class, null);
        h5PluginManager.addPlugin(XxqSharePlugin.class, null);
        h5PluginManager.addPlugin(XxqSaveImagePlugin.class, null);
        h5PluginManager.addPlugin(XxqYouthModelPlugin.class, null);
        h5PluginManager.addPlugin(KeyboardPlugin.class, null);
        h5PluginManager.addPlugin(AccountInfoPlugin.class, null);
        h5PluginManager.addPlugin(XxqMsgPlugin.class, null);
        AppMethodBeat.o(35718);
    }

    @Override
    public String getTag() {
        // getTag has no dispatch hook, so it always returns this fixed string.
        return "PluginFactory";
    }
}
