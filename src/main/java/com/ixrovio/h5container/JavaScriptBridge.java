/*
 * Exposes methods to page JavaScript through @JavascriptInterface. Each method builds H5Event
 * objects with a fixed action and dispatches them on the bridge context passed to the constructor.
 * Some attach JSON params, parsed either from the JavaScript argument or from a fixed literal by
 * parseParams, which yields null for null or empty text. No method returns a value to the page.
 */
package com.ixrovio.h5container;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class JavaScriptBridge {
    private final H5BridgeContext bridgeContext;

    public JavaScriptBridge(H5BridgeContext context) {
        this.bridgeContext = context;
    }
    @JavascriptInterface
    public void getToken(String params) {
        if (PatchDispatcher.dispatch(new Object[]{params}, this, false, 344, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(35689);
        // Only the exact text "\"showDiamondDetail\"", a JSON string literal with its quotes,
        // enables the diamond and sets a fixed slot named 明细. Any other value, null included,
        // disables it and passes the argument itself as the slot params.
        if (TextUtils.equals(params, "\"showDiamondDetail\"")) {
            this.bridgeContext.dispatchEvent(new H5Event("DIAMOND_ENABLE"));
            H5Event event = new H5Event();
            event.action = "setNavbarRightSlot";
            event.params = parseParams("{\"name\": \"明细\"}");
            this.bridgeContext.dispatchEvent(event);
        } else {
            this.bridgeContext.dispatchEvent(new H5Event("DIAMOND_DISABLE"));
            H5Event event = new H5Event();
            event.action = "setNavbarRightSlot";
            // A null or empty argument gives null params; text that fastjson cannot parse raises
            // an exception here.
            event.params = parseParams(params);
            this.bridgeContext.dispatchEvent(event);
        }
        AppMethodBeat.o(35689);
    }

    @JavascriptInterface
    public void uploadImg(String params) {
        if (PatchDispatcher.dispatch(new Object[]{params}, this, false, 344, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(35691);
        H5Event event = new H5Event();
        event.action = "openImageMemos";
        // The argument is never read; the params are always the fixed uploadImage true object.
        event.params = parseParams("{\"uploadImage\": true}");
        this.bridgeContext.dispatchEvent(event);
        AppMethodBeat.o(35691);
    }

    @JavascriptInterface
    public void finishActivity(String params) {
        if (PatchDispatcher.dispatch(new Object[]{params}, this, false, 344, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(35693);
        H5Event event = new H5Event();
        // This does not finish the activity; it only dispatches remindDialog with the parsed
        // argument.
        event.action = "remindDialog";
        event.params = parseParams(params);
        this.bridgeContext.dispatchEvent(event);
        AppMethodBeat.o(35693);
    }

    @JavascriptInterface
    public void login(String params) {
        if (PatchDispatcher.dispatch(new Object[]{params}, this, false, 344, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(35695);
        H5Event event = new H5Event();
        event.action = "loginStatus";
        // No params are set, and the argument is not read.
        this.bridgeContext.dispatchEvent(event);
        AppMethodBeat.o(35695);
    }

    private JSONObject parseParams(String jsonString) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{jsonString}, this, false, 344, 4);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        AppMethodBeat.i(35698);
        // Null or empty input returns null without calling the parser, so events built from it
        // carry null params.
        if (TextUtils.isEmpty(jsonString)) {
            AppMethodBeat.o(35698);
            return null;
        }
        JSONObject object = JSON.parseObject(jsonString);
        AppMethodBeat.o(35698);
        return object;
    }
}
