/*
 * Implements the two script hooks of H5BridgeContext by formatting javascript: URLs and loading
 * them through H5Context on the UI thread. callbackToWeb delivers JSON replies to the page's
 * callbackToWeb and splits long payloads into several arguments. invokenJsFunction calls a named
 * function on the bridge object, with an optional params wrapper.
 */
package com.velvatra.android.h5container.web;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.util.StringUtils;
import com.velvatra.android.h5ext.utils.H5LogUtil;

import java.util.List;

public class H5WebBridgeContext extends H5BridgeContext {
    public H5WebBridgeContext(H5Context h5Context) {
        super(h5Context);
    }

    @Override // com.velvatra.android.h5container.web.H5BridgeContext
    public void callbackToWeb(String callbackId, final String data) {
        final String script;
        AppMethodBeat.i(4350);
        // A reply without a callbackId cannot be matched on the page, so nothing is sent.
        if (TextUtils.isEmpty(callbackId)) {
            AppMethodBeat.o(4350);
            return;
        }
        // Long payloads are passed to the web side as several string arguments
        if (data.length() >= 5000) {
            // From 5000 characters up, the data is cut into 2500-character pieces, for example
            // 6000 characters become arguments of 2500, 2500 and 1000. Escaping each piece after
            // the split keeps every escape sequence whole within one argument.
            List<String> chunks = StringUtils.splitByLength(data, 2500);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i != chunks.size(); i++) {
                String escaped = escapeForJs(chunks.get(i));
                if (i != chunks.size() - 1) {
                    sb.append(escaped).append("','");
                } else {
                    sb.append(escaped);
                }
            }
            script = H5BridgeContext.JS_CALLBACK_COMMAND_MULTI_START + sb + H5BridgeContext.JS_CALLBACK_COMMAND_MULTI_END;
        } else {
            script = String.format(H5BridgeContext.JS_CALLBACK_COMMAND, escapeForJs(data));
        }
        // Scripts are loaded on the UI thread whichever thread called this method.
        this.h5Context.runOnUiThread(new Runnable() {
            public void run() {
                H5WebBridgeContext.this.evaluateCallbackScript(script);
            }
        });
        AppMethodBeat.o(4350);
    }

    @Override // com.velvatra.android.h5container.web.H5BridgeContext
    public void invokenJsFunction(final String functionName, Object params) {
        AppMethodBeat.i(4353);
        if (TextUtils.isEmpty(functionName)) {
            H5LogUtil.INSTANCE.logError("没有传入需要调用的函数名");
            AppMethodBeat.o(4353);
            return;
        }
        // With null params the function is called with no argument; otherwise the page receives
        // {"params": params} as one JSON string.
        String paramsJson = "";
        if (params != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("params", params);
            paramsJson = JSON.toJSONString(jsonObject);
        }
        String format = String.format(H5BridgeContext.INVOKE_JS_COMMAND, functionName);
        if (!TextUtils.isEmpty(paramsJson)) {
            // paramsJson goes between single quotes after escapeForJs.
            format = String.format(H5BridgeContext.INVOKE_JS_COMMAND_WITH_PARAMS, functionName, escapeForJs(paramsJson));
        }
        final String script = format;
        this.h5Context.runOnUiThread(new Runnable() {
            public void run() {
                H5WebBridgeContext.this.evaluateInvokeScript(script);
            }
        });
        AppMethodBeat.o(4353);
    }

    private void evaluateCallbackScript(String script) {
        AppMethodBeat.i(4357);
        this.h5Context.loadUrl(script);
        H5LogUtil.INSTANCE.logInfoWithTag("H5BridgeContext", "sendToWeb callback:" + script);
        AppMethodBeat.o(4357);
    }

    private void evaluateInvokeScript(String script) {
        AppMethodBeat.i(4355);
        this.h5Context.loadUrl(script);
        H5LogUtil.INSTANCE.logInfoWithTag("H5BridgeContext", "invokenJsFunction:" + script);
        AppMethodBeat.o(4355);
    }
}
