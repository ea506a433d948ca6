/*
 * Runs a script in a web view by prefixing it with "javascript:" and passing its result to the
 * callback.
 */
package com.velvatra.android.h5container.common;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.bx.soraka.trace.core.AppMethodBeat;

public class BridgeUtil {

    public static void evaluateJs(WebView webView, final String script, final ValueCallback<String> callback) {
        AppMethodBeat.i(3237);
        webView.evaluateJavascript("javascript:" + script, callback);
        AppMethodBeat.o(3237);
    }


}
