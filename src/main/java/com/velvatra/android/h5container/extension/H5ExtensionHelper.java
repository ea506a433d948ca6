/*
 * Installs the extension pieces. It sets a page factory whose primary pages are built with
 * H5ViewPage(false, true) and which makes no secondary page. It also registers a plugin factory
 * tagged h5extension, which adds the permission and pull-to-refresh plugins to each plugin
 * manager.
 */
package com.velvatra.android.h5container.extension;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.android.h5container.core.H5PluginManager;
import com.velvatra.android.h5container.extension.refresh.PullToRefreshPlugin;
import com.velvatra.android.h5container.module.H5PageViewFactory;
import com.velvatra.android.h5container.page.H5ViewPage;

public class H5ExtensionHelper {
    public static void registerExtensions() {
        AppMethodBeat.i(22766);
        H5Manager.setPageViewFactory(new H5PageViewFactory() {
            @Override
            public H5ViewPage createPrimaryPage() {
                AppMethodBeat.i(22760);
                H5ViewPage h5ViewPage = new H5ViewPage(false, true);
                AppMethodBeat.o(22760);
                return h5ViewPage;
            }

            @Override
            public H5ViewPage createSecondaryPage() {
                // Returns null, so this factory offers no secondary page.
                return null;
            }
        });
        // Factories are attached in the plugin manager's constructor, so only managers created
        // after this call get these plugins.
        H5PluginManager.registerFactory(new H5PluginManager.PluginFactory() {
            @Override
            public void attach(H5PluginManager manager) {
                AppMethodBeat.i(22762);
                manager.addPlugin(AuthPickerPlugin.class, null);
                manager.addPlugin(PullToRefreshPlugin.class, null);
                AppMethodBeat.o(22762);
            }

            @Override
            public String getTag() {
                return "h5extension";
            }
        });
        AppMethodBeat.o(22766);
    }
}
