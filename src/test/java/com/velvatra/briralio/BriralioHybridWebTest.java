/*
 * Sets up the H5 container and the common utilities, then registers the "hybridBridge" plugin and
 * the "WebView" node in one context over a FragmentActivity. Script callbacks are gathered in
 * heard as "id:value" strings. One test sends a bridge call from the script and reads the H5
 * answer at the callback that prepare named. The other test blends a URL into the web node, finds
 * its H5WebView, checks the loaded URL and the bridge interface, then finishes the page by hand.
 */
package com.velvatra.briralio;

import static com.velvatra.environment.TestEnvironment.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.github.pengfeizhou.jscore.JSString;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.android.h5container.widget.H5WebView;
import com.velvatra.briralio.common.BriralioHybridBridgePlugin;
import com.velvatra.briralio.common.BriralioWebViewNode;
import com.velvatra.commonlib.utils.CommonModule;
import com.velvatra.environment.TestEnvironment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import pub.doric.DoricContext;
import pub.doric.DoricRegistry;
import pub.doric.shader.ViewNode;

/** The common library's H5 pieces: the "hybridBridge" plugin and the "WebView" node. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BriralioHybridWebTest {
    /**
     * Filled by the script callbacks set in setUp; each entry is "id:value" in arrival order.
     */
    private final List<String> heard = new ArrayList<>();
    private DoricContext context;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        // The H5 container is set up before any bridge call is made or web view is built.
        H5Manager.initWithBuilder(app, new H5Manager.Builder(), false);
        // the app's start hands the common utilities the application (the page reads its colours)
        CommonModule.init(app, false);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DoricRegistry registry = new DoricRegistry();
        registry.registerNativePlugin(BriralioHybridBridgePlugin.class);
        registry.registerViewNode(BriralioWebViewNode.class);
        context = new DoricContext(page, registry);
        context.setScriptCallbacks((id, resolved, value) -> heard.add(id + ":" + value.toJavaObject()));
    }

    @Test
    public void aScriptsBridgeCallIsAnsweredByTheH5PluginAtItsPreparedCallback() throws Exception {
        // prepare names "web" as the callback id at which H5 answers reach the script, so it must
        // come before invokeH5Bridge.
        context.callNative("hybridBridge", "prepare", JSValue.from(new JSONObject().put("callbackId", "web")));
        // The request is passed as a JSON string carrying the action and its own callbackId,
        // "cb1".
        context.callNative("hybridBridge", "invokeH5Bridge",
                new JSString("{\"action\":\"device_getDeviceInfo\",\"callbackId\":\"cb1\"}"));
        // The answer arrives asynchronously, so the test waits until some callback has been heard.
        waitFor(() -> !heard.isEmpty());

        assertTrue(heard.get(0), heard.get(0).startsWith("web:"));
        // The text after the "web:" prefix is the H5 answer as JSON.
        com.alibaba.fastjson.JSONObject answer = JSON.parseObject(heard.get(0).substring("web:".length()));
        assertEquals("cb1", answer.getString("callbackId"));
        // The answer echoes "cb1" and carries the device info result, whose os is "Android".
        assertEquals("Android", answer.getJSONObject("responseData").getJSONObject("result").getString("os"));
    }

    /**
     * Searches depth-first and returns the first H5WebView found in the view tree, or null if
     * there is none.
     */
    private static H5WebView webViewIn(View view) {
        if (view instanceof H5WebView) {
            return (H5WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                H5WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theWebViewNodeShowsItsPageWithTheBridgeAndTellsWhenItHasLoaded() throws Exception {
        String url = "https://m.alpha.example/activity";
        ViewNode<?> node = context.createViewNode("WebView");
        // Blending sets the callback id for a finished load, "loaded", and the page URL.
        node.blend(JSValue.from(new JSONObject().put("onPageFinished", "loaded").put("url", url)).asObject());

        H5WebView webView = webViewIn(node.getView());
        assertNotNull(webView);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // The node exposes the bridge to the page under the name "YppJsBridge".
        assertNotNull(shadowOf(webView).getJavascriptInterface("YppJsBridge"));

        // onPageFinished is called on the web view's client directly, as a finished load would
        // call it. The node then answers at "loaded" with the URL.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        assertEquals("[loaded:" + url + "]", heard.toString());
    }
}
