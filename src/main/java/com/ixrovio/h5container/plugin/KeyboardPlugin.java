package com.ixrovio.h5container.plugin;

import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;

/**
 * The Universe page plugin for the keyboard, registered by XxqPluginFactory; it declares no page action
 * yet, as nothing names one.
 */
public class KeyboardPlugin extends H5SimplePlugin {
    @Override
    public void handleEvent(H5BridgeContext bridgeContext, H5Event event) {
    }
}
