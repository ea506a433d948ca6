/*
 * Registers the container's plugins with a plugin manager when the factory is attached. attach
 * asks the manager's context for a new web view and title bar. It then adds each plugin class with
 * the object it works on: the page plugins get the web view, the load plugin gets the title bar,
 * and the rest get null.
 */
package com.velvatra.android.h5container.plugin

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.H5PluginManager
import com.velvatra.android.h5container.plugin.page.PagePlugin
import com.velvatra.android.h5container.plugin.page.PageProgressPlugin
import com.velvatra.android.h5container.plugin.ui.UiPlugin
import com.velvatra.android.h5container.pluginext.DisplayModePlugin
import com.velvatra.android.h5container.pluginext.PageActionPlugin

/**
 * h5容器plugin工厂
 */
class H5WebPluginFactory : H5PluginManager.PluginFactory {
    override fun getTag(): String {
        return "h5webPluginFactory"
    }

    override fun attach(h5PluginManager: H5PluginManager?) {
        AppMethodBeat.i(5397);
        // If the manager is null, every call below does nothing; if only its context is null,
        // plugins are still added, with a null web view.
        val h5WebView = h5PluginManager?.h5Context?.createWebView()
        val titleBar = h5PluginManager?.h5Context?.createTitleBar()
        h5PluginManager?.addPlugin(PagePlugin::class.java, h5WebView)
        h5PluginManager?.addPlugin(PageStatusPlugin::class.java,h5WebView)
        // PageLoadPlugin is left out entirely when no title bar is created.
        if (titleBar != null) {
            h5PluginManager?.addPlugin(PageLoadPlugin::class.java,titleBar)
        }
        h5PluginManager?.addPlugin(UiPlugin::class.java, null)
        h5PluginManager?.addPlugin(FileChoosePlugin::class.java, null)
        h5PluginManager?.addPlugin(InputBoardPlugin::class.java, null)
        h5PluginManager?.addPlugin(DisplayModePlugin::class.java,null)
        h5PluginManager?.addPlugin(PageActionPlugin::class.java,null)
        h5PluginManager?.addPlugin(PageProgressPlugin::class.java,h5WebView)
        AppMethodBeat.o(5397);
    }

}
