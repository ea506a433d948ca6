/*
 * Registers the openAudioMemosInHeadless and checkAudioMode actions but does nothing with them.
 * handleEvent has an empty body, so neither action runs any code or gets a reply from this plugin.
 */
package com.ixrovio.h5container.plugin;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * 语音等能力
 */
public class XxqRecordPlugin extends H5SimplePlugin {

    @Override
    public void onPrepare(H5EventFilter filter) {
        if (PatchDispatcher.dispatch(new Object[]{filter}, this, false, 357, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(35768);
        filter.addEvent("openAudioMemosInHeadless");
        filter.addEvent("checkAudioMode");
        AppMethodBeat.o(35768);
    }

    @Override
    public void handleEvent(H5BridgeContext bridgeContext, H5Event event) {
    }

}
