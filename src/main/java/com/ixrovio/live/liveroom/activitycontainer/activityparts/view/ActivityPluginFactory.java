/*
 * Registers the web banner plugin with an H5PluginManager when attached, and names itself with a
 * fixed tag string.
 */
package com.ixrovio.live.liveroom.activitycontainer.activityparts.view;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5PluginManager;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * H5插件的工厂类
 **/
public class ActivityPluginFactory implements H5PluginManager.PluginFactory {


    /**
     * 安装H5中使用到的Plugin到H5PluginManager
     *
     * @param h5PluginManager H5PluginManager
     */
    @Override
    public void attach(H5PluginManager h5PluginManager) {
        // If the dispatcher reports the call as supported, the method returns before any plugin is
        // added.
        if (PatchDispatcher.dispatch(new Object[]{h5PluginManager}, this, false, 2468, 0).isSupported) {
            return;
        }

        AppMethodBeat.i(3299);

        // Only one plugin is registered here, passed by class with null as the second argument.
        h5PluginManager.addPlugin(WebBannerPlugin.class, null);

        AppMethodBeat.o(3299);


    }

    /**
     * @return 工厂名称
     */
    @Override
    public String getTag() {
        return "YuerLive";
    }
}
