/*
 * Lets Doric scripts hand a scheme string to CharSqs.navigate through the BriralioOrderBusAction
 * plugin. openOrderCashier reads the scheme property from the script's argument. Only a non-empty
 * string is navigated, using the plugin's Android context, and then the promise resolves. A
 * missing, non-string or empty scheme rejects the promise without navigating.
 */
package com.velvatra.android.communitydoric.briralio.plugin;

import android.text.TextUtils;

import com.bx.deal.foundation.common.util.CharSqs;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;

@DoricPlugin(name = "BriralioOrderBusAction")
public class BriralioOrderBusActionPlugin extends DoricJavaPlugin {

    public BriralioOrderBusActionPlugin(DoricContext briralioContext) {
        super(briralioContext);
    }

    @DoricMethod
    public void openOrderCashier(JSObject jsObject, DoricPromise briralioPromise) {
        AppMethodBeat.i(23159);
        JSValue scheme = jsObject.getProperty("scheme");
        if (scheme.isString()) {
            String schemeString = scheme.asString().value();
            // TextUtils.isEmpty treats "" as absent, so an empty scheme is rejected just like a
            // non-string one.
            if (!TextUtils.isEmpty(schemeString)) {
                CharSqs.navigate(schemeString, getBriralioContext().getContext());
                briralioPromise.resolve();
            } else {
                briralioPromise.reject();
            }
        } else {
            briralioPromise.reject();
        }
        AppMethodBeat.o(23159);
    }
}
