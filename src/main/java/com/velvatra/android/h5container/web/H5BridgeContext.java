/*
 * Receives calls from page JavaScript through call, turns the JSON into an H5Event and, on the UI
 * thread, passes it to every plugin that H5PluginManager lists for the event's action. Plugins
 * answer through the sendBridgeResult methods, which build a JSON object keyed by callbackId and
 * pass it to the subclass's callbackToWeb. onEvent and the deprecated sendToWeb instead build
 * javascript: URLs and load them through H5Context. Text inserted into those scripts goes through
 * escapeForJs so it stays inside a single-quoted JavaScript string.
 */
package com.velvatra.android.h5container.web;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5Plugin;
import com.velvatra.android.h5container.core.H5PluginManager;
import com.velvatra.android.h5ext.utils.H5LogUtil;

import java.util.List;

public abstract class H5BridgeContext {
    /**
     * Each template first tests window._YPP_JS_BRIDGE_, so the page does nothing when its bridge
     * object is missing.
     */
    public static final String INVOKE_JS_COMMAND = "javascript:window._YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.%s();";
    public static final String INVOKE_JS_COMMAND_WITH_PARAMS = "javascript:window._YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.%s('%s');";
    public static final String JS_CALLBACK_COMMAND = "javascript:window._YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.callbackToWeb('%s');";
    /**
     * A multi-part callback is built by placing quoted pieces, separated by "','", between
     * MULTI_START and this ending.
     */
    public static final String JS_CALLBACK_COMMAND_MULTI_END = "');";
    public static final String JS_CALLBACK_COMMAND_MULTI_START = "javascript:window._YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.callbackToWeb('";
    private static final String JS_EVENT_COMMAND = "javascript:window._YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.onEvent('%s', '%s');";
    public static final String PARAMS = "params";
    public H5Context h5Context;
    private H5PluginManager pluginManager;

    public abstract void callbackToWeb(String callbackId, String data);

    public abstract void invokenJsFunction(String functionName, Object params);

    public H5BridgeContext(H5Context h5Context) {
        this(h5Context, null);
    }

    public H5BridgeContext(H5Context h5Context, H5PluginManager pluginManager) {
        this.h5Context = h5Context;
        // Without an injected manager, a new H5PluginManager is created from the same H5Context.
        this.pluginManager = pluginManager == null ? new H5PluginManager(h5Context) : pluginManager;
    }

    /**
     * WebView runs JavascriptInterface methods on its own background thread, which is why
     * dispatchEvent posts the plugin work to the UI thread.
     */
    @JavascriptInterface
    public void call(String json) {
        dispatchEvent(H5Event.toH5Event(json));
    }

    public FragmentActivity getContext() {
        return this.h5Context.getActivity();
    }

    public void dispatchEvent(final H5Event h5Event) {
        // An event that is null or has no action is dropped, and the page gets no reply.
        if (h5Event != null && !TextUtils.isEmpty(h5Event.action)) {
            this.h5Context.runOnUiThread(new Runnable() {
                public void run() {
                    H5BridgeContext.this.handlePluginEvent(h5Event);
                }
            });
        }
    }

    private void handlePluginEvent(H5Event h5Event) {
        List<H5Plugin> plugins = this.pluginManager.getPlugins(h5Event.action);
        // With no plugin for the action, the page still receives a reply, with code UNIMPLEMENTED
        // and a null result.
        if (plugins == null || plugins.isEmpty()) {
            sendBridgeResult(h5Event, new ResponseData(ResponseData.UNIMPLEMENTED, "未实现相关桥", null));
            return;
        }
        H5LogUtil.INSTANCE.logInfo("dispatchEvent " + h5Event.toString() + "-" + plugins.size());
        // Every plugin listed for the action receives the same event in list order, so one
        // callbackId can receive more than one reply.
        for (int i = 0; i < plugins.size(); i++) {
            plugins.get(i).handleEvent(this, h5Event);
        }
    }

    public void onEvent(String eventName, String data) {
        if (this.h5Context != null) {
            // The event name and data are placed between single quotes; the data is escaped for a JS string.
            final String format = String.format(JS_EVENT_COMMAND, eventName, data == null ? null : escapeForJs(data));
            H5Context context = this.h5Context;
            if (context != null) {
                context.runOnUiThread(new Runnable() {
                    public void run() {
                        H5BridgeContext.this.sendOnEventToWeb(format);
                    }
                });
            }
        }
    }

    private void sendOnEventToWeb(String script) {
        this.h5Context.loadUrl(script);
        H5LogUtil.INSTANCE.logInfoWithTag("H5BridgeContext", "sendToWeb onEvent:" + script);
    }

    @Deprecated
    public void sendToWeb(final String callback, final String params) {
        if (!TextUtils.isEmpty(callback)) {
            this.h5Context.runOnUiThread(new Runnable() {
                public void run() {
                    H5BridgeContext.this.sendCallbackToWeb(params, callback);
                }
            });
        }
    }

    private void sendCallbackToWeb(String params, String callback) {
        String script;
        if (!TextUtils.isEmpty(params)) {
            // The callback text is used as the function expression. A non-empty params becomes one
            // escaped, single-quoted argument, and empty params calls the function with no
            // arguments.
            script = callback + "('" + escapeForJs(params) + "')";
        } else {
            script = callback + "()";
        }
        this.h5Context.loadUrl("javascript:" + script);
        H5LogUtil.INSTANCE.logInfoWithTag("H5BridgeContext", " sendToWeb callback:" + callback + ",params:" + params);
    }

    public H5PluginManager getPluginManager() {
        return this.pluginManager;
    }

    public final String escapeForJs(String text) {
        AppMethodBeat.i(4352);
        // Backslashes are doubled first so the escapes added afterwards are not escaped again: a'b
        // becomes a\'b, and a newline becomes the two characters \n. U+2028 and U+2029 are escaped
        // because older JavaScript engines end a string literal at them.
        String replace = text.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r").replace("\f", "\\f").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
        AppMethodBeat.o(4352);
        return replace;
    }

    private static final String RESPONSE_DATA = "responseData";
    private static final String CALLBACK_ID = "callbackId";

    /**
     * A non-null result is wrapped as {"code":0,"msg":"","result":result}. With a null result, only
     * callbackId is sent.
     */
    public void sendBridgeResult(H5Event h5Event, Object result) {
        if (h5Event != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("callbackId", h5Event.callbackId);
            if (result != null) {
                jsonObject.put("responseData", new ResponseData(ResponseData.SUCCESS, "", result));
            }
            callbackToWeb(h5Event.callbackId, JSON.toJSONString(jsonObject));
        }
    }

    /**
     * responseData is sent as given, so the caller chooses code and msg. A null responseData sends
     * only callbackId.
     */
    public void sendBridgeResult(H5Event h5Event, ResponseData responseData) {
        if (h5Event != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("callbackId", h5Event.callbackId);
            if (responseData != null) {
                jsonObject.put("responseData", responseData);
            }
            callbackToWeb(h5Event.callbackId, JSON.toJSONString(jsonObject));
        }
    }

    /**
     * The page receives result itself under responseData, not the code, msg and result object
     * built by the other overload.
     */
    public void sendBridgeResultWithoutWrapper(H5Event h5Event, Object result) {
        if (h5Event != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("callbackId", h5Event.callbackId);
            if (result != null) {
                jsonObject.put("responseData", result);
            }
            callbackToWeb(h5Event.callbackId, JSON.toJSONString(jsonObject));
        }
    }

    public H5Context getH5Context() {
        return this.h5Context;
    }
}
