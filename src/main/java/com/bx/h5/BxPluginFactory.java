/*
 * Registers the bridge plugin classes the H5 container can use: when the manager attaches this
 * factory, attach adds nineteen plugin classes one after another, each with a null second
 * argument, and getTag identifies the factory as BiXin.
 */
package com.bx.h5;

import com.bx.h5.plugin.DisplayPlugin;
import com.bx.h5.plugin.SaveImagesPlugin;
import com.bx.h5.pluginext.AuthCertResultPlugin;
import com.bx.h5.pluginext.BXUiPlugin;
import com.bx.h5.pluginext.BxPayPlugin;
import com.bx.h5.pluginext.DeviceInfoForGamePlugin;
import com.bx.h5.pluginext.FeedbackPlugin;
import com.bx.h5.pluginext.GameOpenApiPlugin;
import com.bx.h5.pluginext.GiftRewardPlugin;
import com.bx.h5.pluginext.HomeScrollPlugin;
import com.bx.h5.pluginext.IMBxPlugin;
import com.bx.h5.pluginext.InviteBxPlugin;
import com.bx.h5.pluginext.MediaPlugin;
import com.bx.h5.pluginext.NetRequestPlugin;
import com.bx.h5.pluginext.RecordPlugin;
import com.bx.h5.pluginext.SaveImagePlugin;
import com.bx.h5.pluginext.SocialPlugin;
import com.bx.h5.pluginext.TimeLineBxPlugin;
import com.bx.h5.pluginext.UserPlugin;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5PluginManager;

/**
 * h5 插件工厂.
 */
public class BxPluginFactory implements H5PluginManager.PluginFactory {
    /**
     * Only classes are handed to the manager, never instances, so creating the plugins is left to
     * the manager; a plugin absent from this list is not registered by this factory, so adding one
     * means adding a line here.
     */
    @Override
    public void attach(H5PluginManager pluginManager) {
        AppMethodBeat.i(3880);
        pluginManager.addPlugin(DisplayPlugin.class, null);
        pluginManager.addPlugin(SaveImagesPlugin.class, null);
        pluginManager.addPlugin(MediaPlugin.class, null);
        pluginManager.addPlugin(NetRequestPlugin.class, null);
        pluginManager.addPlugin(RecordPlugin.class, null);
        pluginManager.addPlugin(SaveImagePlugin.class, null);
        pluginManager.addPlugin(GameOpenApiPlugin.class, null);
        pluginManager.addPlugin(AuthCertResultPlugin.class, null);
        pluginManager.addPlugin(GiftRewardPlugin.class, null);
        pluginManager.addPlugin(InviteBxPlugin.class, null);
        pluginManager.addPlugin(DeviceInfoForGamePlugin.class, null);
        pluginManager.addPlugin(TimeLineBxPlugin.class, null);
        pluginManager.addPlugin(SocialPlugin.class, null);
        pluginManager.addPlugin(IMBxPlugin.class, null);
        pluginManager.addPlugin(BxPayPlugin.class, null);
        pluginManager.addPlugin(BXUiPlugin.class, null);
        pluginManager.addPlugin(UserPlugin.class, null);
        pluginManager.addPlugin(FeedbackPlugin.class, null);
        pluginManager.addPlugin(HomeScrollPlugin.class, null);
        AppMethodBeat.o(3880);
    }

    /**
     * Returns a fixed tag, so every instance of this factory reports the same value.
     */
    @Override
    public String getTag() {
        return "BiXin";
    }
}
