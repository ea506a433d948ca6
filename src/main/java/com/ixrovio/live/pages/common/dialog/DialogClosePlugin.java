/*
 * Turns a web page's request to close a dialog into an app-wide EventBus event. onPrepare
 * registers the one action name with the container's filter so that handleEvent receives it.
 * handleEvent then reads an optional scheme parameter and posts a WebDialogCloseEvent carrying it,
 * leaving the actual closing to whatever subscribes.
 */
package com.ixrovio.live.pages.common.dialog;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.plugin.page.WebDialogCloseEvent;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.avenger.base.PatchDispatcher;

import org.greenrobot.eventbus.EventBus;

public class DialogClosePlugin extends H5SimplePlugin {
    private static final String SCHEME = "scheme";
    private static final String ACTION_JUMP_CLOSE_DIALOG = "yrlive_closeActivityDialog";

    @Override
    public void onPrepare(H5EventFilter filter) {
        // When the dispatcher reports the call as supported, the whole body is skipped, so the
        // action is never registered.
        if (PatchDispatcher.dispatch(new Object[]{filter}, this, false, 2615, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(6908);
        filter.addEvent(ACTION_JUMP_CLOSE_DIALOG);
        AppMethodBeat.o(6908);
    }

    @Override
    public void handleEvent(H5BridgeContext context, H5Event event) {
        if (PatchDispatcher.dispatch(new Object[]{context, event}, this, false, 2615, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(6910);
        if (ACTION_JUMP_CLOSE_DIALOG.equals(event.action)) {
            String scheme = "";
            // A null params map or a missing key keeps the default, and the event is still posted.
            if (event.params != null && event.params.containsKey(SCHEME)) {
                scheme = event.params.getString(SCHEME);
            }
            EventBus.getDefault().post(new WebDialogCloseEvent(scheme));
        }
        AppMethodBeat.o(6910);
    }
}
