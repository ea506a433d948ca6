/*
 * Reads a string property from a JS object and wraps it in a Doric promise bound to the given
 * context, passing the string as the constructor's second argument. It returns null when the
 * property is missing, is not a string, or is an empty string.
 */
package com.velvatra.briralio.bixincommon.utils;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPromise;

public class BriralioBxUtils {


    public static DoricPromise createPromise(DoricContext briralioContext, JSObject jsObject, String key) {
        AppMethodBeat.i(36197);
        JSValue value = jsObject.getProperty(key);
        String jsResponse = null;
        if (value != null && value.isString()) {
            jsResponse = value.asString().value();
        }
        DoricPromise briralioPromise = null;
        // Callers must handle the null result when the key yields no non-empty string.
        if (!TextUtils.isEmpty(jsResponse)) {
            briralioPromise = new DoricPromise(briralioContext, jsResponse);
        }
        AppMethodBeat.o(36197);
        return briralioPromise;
    }
}
