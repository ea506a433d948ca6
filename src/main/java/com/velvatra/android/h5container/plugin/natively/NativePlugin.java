package com.velvatra.android.h5container.plugin.natively;

import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;

/**
 * The native plugin of the hybrid plugin set (BriralioHybridPluginManager). Nothing in the
 * program names an action of it, so it declares none and handles no call.
 */
public class NativePlugin extends H5SimplePlugin {
    @Override
    public void handleEvent(H5BridgeContext bridgeContext, H5Event event) {
    }
}
