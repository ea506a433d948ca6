/*
 * Exposes a LuxOnlinePoint dot to script. Declarative properties have no keys of their own and all
 * go to the base ViewNode handling. State and colors are changed instead through five DoricMethod
 * calls. Each reads one field from the params object, applies it to mView only when it has the
 * expected type, and resolves the promise either way.
 */
package com.velvatra.briralio_lux;

import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.lux.widget.LuxOnlinePoint;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.shader.ViewNode;
import pub.doric.utils.ThreadMode;

@DoricPlugin(name = "LuxOnlinePoint")
public class BriralioLuxOnlinePoint extends ViewNode {
    public BriralioLuxOnlinePoint(DoricContext context) {
        super(context);
    }

    @Override
    public void blend(View view, String s, JSValue jsValue) {
        AppMethodBeat.i(21338);
        setPointProperty((LuxOnlinePoint) view, s, jsValue);
        AppMethodBeat.o(21338);
    }

    @Override
    public View build() {
        AppMethodBeat.i(21340);
        LuxOnlinePoint point = createPoint();
        AppMethodBeat.o(21340);
        return point;
    }

    /**
     * The switch has only a default branch, so every key is handed to ViewNode.blend as it
     * arrived.
     */
    public void setPointProperty(LuxOnlinePoint point, String k, JSValue jsValue) {
        AppMethodBeat.i(21330);
        switch (k) {
            default:
                super.blend(point, k, jsValue);
                break;
        }
        AppMethodBeat.o(21330);
    }

    public LuxOnlinePoint createPoint() {
        AppMethodBeat.i(21329);
        LuxOnlinePoint point = new LuxOnlinePoint(getContext());
        AppMethodBeat.o(21329);
        return point;
    }

    /**
     * Marked to run on the UI thread. A missing or non-boolean "online" changes nothing, yet the
     * promise is still resolved, so the script caller never sees a rejection.
     */
    @DoricMethod(thread = ThreadMode.UI)
    public void setIsOnline(JSObject params, DoricPromise promise) {
        AppMethodBeat.i(21331);
        if (params.getProperty("online") != null && params.getProperty("online").isBoolean()) {
            boolean online = params.getProperty("online").asBoolean().value();
            ((LuxOnlinePoint) mView).setIsOnline(online);
        }
        promise.resolve();
        AppMethodBeat.o(21331);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void setOnlineStatus(JSObject params, DoricPromise promise) {
        AppMethodBeat.i(21333);
        // The status number is passed to the view as an int without any range check here.
        if (params.getProperty("status") != null && params.getProperty("status").isNumber()) {
            int status = params.getProperty("status").asNumber().toInt();
            ((LuxOnlinePoint) mView).setOnlineStatus(status);
        }
        promise.resolve();
        AppMethodBeat.o(21333);
    }


    /**
     * This method and the two below give no thread mode in their annotation, so they use the
     * annotation's default instead of the UI thread chosen above.
     */
    @DoricMethod
    public void setOnlineColor(JSObject params, DoricPromise promise) {
        AppMethodBeat.i(21334);
        if (params.getProperty("color") != null && params.getProperty("color").isNumber()) {
            int color = params.getProperty("color").asNumber().toInt();
            ((LuxOnlinePoint) mView).setOnlineColor(color);
        }
        promise.resolve();
        AppMethodBeat.o(21334);
    }

    @DoricMethod
    public void setOfflineColor(JSObject params, DoricPromise promise) {
        AppMethodBeat.i(21335);
        if (params.getProperty("color") != null && params.getProperty("color").isNumber()) {
            int color = params.getProperty("color").asNumber().toInt();
            ((LuxOnlinePoint) mView).setOfflineColor(color);
        }
        promise.resolve();
        AppMethodBeat.o(21335);
    }

    @DoricMethod
    public void showBorder(JSObject params, DoricPromise promise) {
        AppMethodBeat.i(21336);
        // The "show" flag turns the view's border on or off through setBorderEnabled.
        if (params.getProperty("show") != null && params.getProperty("show").isBoolean()) {
            boolean show = params.getProperty("show").asBoolean().value();
            ((LuxOnlinePoint) mView).setBorderEnabled(show);
        }
        promise.resolve();
        AppMethodBeat.o(21336);
    }
}
