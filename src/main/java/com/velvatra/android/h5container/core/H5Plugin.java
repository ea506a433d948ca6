package com.velvatra.android.h5container.core;

import com.velvatra.android.h5container.web.H5BridgeContext;

/**
 * A handler of page calls. The plugin manager asks it in onPrepare which actions it takes, gives
 * it the page's context in onInitialize, then hands it each call of those actions.
 */
public interface H5Plugin {
    void onPrepare(H5EventFilter filter);

    void onInitialize(H5Context context);

    void handleEvent(H5BridgeContext bridgeContext, H5Event event);
}
