/*
 * Lets Doric JS read app config. Under the AppKit bridge, getConfig resolves its promise with a
 * JSON object that holds the currencySwitch boolean taken from ConfigService.
 */
package com.ixrovio.live.liveroom.common.briralio

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JavaValue
import com.velvatra.configservice.ConfigService
import org.json.JSONException
import org.json.JSONObject
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin

@DoricPlugin(name = "AppKit")
class AppConfigPlugin(context: DoricContext?) : DoricJavaPlugin(context) {

    /**
     * Used both as the ConfigService lookup key and as the property name in the returned JSON.
     */
    private val currencyKey = "currencySwitch";

    @DoricMethod(name = "getConfig")
    @Throws(JSONException::class)
    fun getConfig(promise: DoricPromise) {
        AppMethodBeat.i(29509);
        val result = JSONObject();
        // The second argument, false, is the default given to ConfigService, so JS receives a
        // boolean such as {"currencySwitch": false}.
        result.put(currencyKey, ConfigService.getInstance().getBoolean(currencyKey, false));
        promise.resolve(JavaValue(result));
        AppMethodBeat.o(29509);
    }
}
