/*
 * Checks that registering BriralioBXPlayLibrary with Doric makes a fresh DoricRegistry resolve
 * "OrderCommunityPlugin" to the plugin class. It then calls fastCreateGroup directly, reading each
 * outcome from the AsyncResult behind a DoricPromise. One request object is reused: first with
 * only uIdList, which is rejected, then with a numeric type added, which resolves with JSNull.
 */
package com.bx.baseorder.briralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.github.pengfeizhou.jscore.JSArray;
import com.github.pengfeizhou.jscore.JSNull;
import com.github.pengfeizhou.jscore.JSNumber;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSString;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.environment.TestEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pub.doric.Doric;
import pub.doric.DoricRegistry;
import pub.doric.async.AsyncResult;
import pub.doric.extension.bridge.DoricPromise;

/** The order library's Doric plugin: registered under its name; a group request without its type is rejected. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BriralioOrderCommunityPluginTest {

    @Test
    public void theLibraryRegistersThePluginWhichAnswersAGroupRequest() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        Doric.registerLibrary(new BriralioBXPlayLibrary());
        // A new registry instance is used, so this lookup passes only if the library registration
        // reaches registries created afterwards.
        assertEquals(BriralioOrderCommunityPlugin.class, new DoricRegistry().acquirePluginInfo("OrderCommunityPlugin"));

        BriralioOrderCommunityPlugin plugin = new BriralioOrderCommunityPlugin(null);
        JSObject request = new JSObject();
        request.setProperty("uIdList", new JSArray(new JSValue[]{new JSString("7")}));
        AsyncResult<JSValue> refused = new AsyncResult<>();
        // The result is read at once, with no wait, so these checks rely on fastCreateGroup
        // settling the promise before it returns.
        plugin.fastCreateGroup(request, new DoricPromise(refused));
        assertTrue(refused.getResult() instanceof DoricPromise.Rejection);

        // Adding "type" is the only change between the refused call and the accepted one.
        request.setProperty("type", new JSNumber(1));
        AsyncResult<JSValue> created = new AsyncResult<>();
        plugin.fastCreateGroup(request, new DoricPromise(created));
        assertTrue(created.getResult() instanceof JSNull);
    }
}
