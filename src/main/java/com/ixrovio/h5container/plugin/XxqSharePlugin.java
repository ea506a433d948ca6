/*
 * Opens sharing UI for a page. openSharePicker navigates through ARouter to /xxqShare/platform.
 * rightButtonClick shows an H5BottomDialog bound to this bridge context, but only while enable is
 * true. DIAMOND_ENABLE clears the flag and DIAMOND_DISABLE sets it, the reverse of
 * CompatDiamondPlugin. So when both plugins receive the same events, a right-button click reaches
 * either the share dialog or the diamond callback, never both.
 */
package com.ixrovio.h5container.plugin;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.h5container.H5BottomDialog;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * 通用分享
 */
public class XxqSharePlugin extends H5SimplePlugin {


    /**
     * Starts true, so the share dialog is the default right-button action until a DIAMOND_ENABLE
     * arrives.
     */
    private boolean enable = true;

    @Override
    public void onPrepare(H5EventFilter filter) {
        if (PatchDispatcher.dispatch(new Object[]{filter}, this, false, 359, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(35782);
        filter.addEvent("setShareOptions");
        filter.addEvent("openSharePicker");
        filter.addEvent("rightButtonClick");
        filter.addEvent("DIAMOND_ENABLE");
        filter.addEvent("DIAMOND_DISABLE");
        AppMethodBeat.o(35782);
    }

    @Override
    public void handleEvent(H5BridgeContext context, H5Event event) {
        if (PatchDispatcher.dispatch(new Object[]{context, event}, this, false, 359, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(35783);
        if (TextUtils.equals("openSharePicker", event.action)) {
            // The route is given an empty Bundle, so nothing from the event params reaches the
            // share page.
            event.getParams();
            Bundle bundle = new Bundle();
            ARouter.getInstance().build("/xxqShare/platform").with(bundle).navigation();
        } else if (TextUtils.equals("rightButtonClick", event.action) && enable){
            H5BottomDialog dialog = H5BottomDialog.Companion.newInstance();
            dialog.show(context.getContext().getSupportFragmentManager(), null);
            // The bridge context is set only after show() has been called on the dialog.
            dialog.setBridgeContext(context);
        } else if (TextUtils.equals("DIAMOND_ENABLE", event.action)) {
            enable = false;
        } else if (TextUtils.equals("DIAMOND_DISABLE", event.action)){
            enable = true;
        }
        AppMethodBeat.o(35783);
    }


}
