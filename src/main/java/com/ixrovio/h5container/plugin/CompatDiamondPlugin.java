/*
 * Keeps a single enable flag driven by bridge actions: DIAMOND_ENABLE sets it, DIAMOND_DISABLE
 * clears it, and rightButtonClick calls the page's toDiamondDetailCallback JavaScript function
 * only while it is set. XxqSharePlugin listens to the same three actions with the flag reversed.
 */
package com.ixrovio.h5container.plugin;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * h5框架对钻石的兼容
 */
public class CompatDiamondPlugin extends H5SimplePlugin {

    public static final String DIAMOND_ENABLE = "DIAMOND_ENABLE";
    public static final String DIAMOND_DISABLE = "DIAMOND_DISABLE";

    /**
     * Starts false, so a right-button click before any DIAMOND_ENABLE does nothing here.
     */
    boolean enable = false;

    @Override
    public void onPrepare(H5EventFilter filter) {
        if (PatchDispatcher.dispatch(new Object[]{filter}, this, false, 350, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(35725);
        filter.addEvent("rightButtonClick");
        filter.addEvent(DIAMOND_ENABLE);
        filter.addEvent(DIAMOND_DISABLE);
        AppMethodBeat.o(35725);
    }

    @Override
    public void handleEvent(H5BridgeContext context, H5Event event) {
        if (PatchDispatcher.dispatch(new Object[]{context, event}, this, false, 350, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(35726);
        // When enable is false, a rightButtonClick matches neither of the later branches and is
        // dropped.
        if (TextUtils.equals("rightButtonClick", event.action) && enable) {
            context.invokenJsFunction("toDiamondDetailCallback", "");
        } else if (TextUtils.equals(DIAMOND_ENABLE, event.action)) {
            enable = true;
        } else if (TextUtils.equals(DIAMOND_DISABLE, event.action)){
            enable = false;
        }
        AppMethodBeat.o(35726);
    }

}
