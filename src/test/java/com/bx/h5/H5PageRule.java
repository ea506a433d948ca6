/*
 * A JUnit rule that sets up the application, environment and Lux before each H5 test, and holds
 * the pieces tests share: the server, the opened screen's WebView and its bridge. Tests call
 * addPlugin before init, then open a screen, which stores its WebView for bridge, call and
 * lastScript. after unregisters the plugin factory and stops the server if one was started.
 */
package com.bx.h5;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.velvatra.android.h5container.H5ActivityDelegate;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.android.h5container.core.H5Plugin;
import com.velvatra.android.h5container.core.H5PluginManager;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.h5container.widget.H5WebView;
import com.velvatra.android.h5container.widget.IH5Activity;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;

import stubserver.StubServer;

/** The H5 tests' set-up: the app, the stub server, the plugin on the pages, a page's screen and its bridge. */
public class H5PageRule extends ExternalResource {

    public Application app;
    public StubServer server;
    /**
     * Set by open from the screen's delegate; null when the screen made no delegate.
     */
    public H5WebView webView;

    @Override
    protected void before() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.init(app, null);
    }

    /** Starts the stub server and points the API hosts at it. */
    public StubServer startServer() throws IOException {
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        return server;
    }

    /** Puts the plugin on the H5 pages, as the BX plugin factory adds it. */
    public void addPlugin(Class<? extends H5Plugin> plugin) {
        // Registered under the tag "BiXin"; after() removes it by that tag, so one test's plugin
        // does not remain for the next.
        H5PluginManager.registerFactory(new H5PluginManager.PluginFactory() {
            @Override
            public void attach(H5PluginManager manager) {
                manager.addPlugin(plugin, null);
            }

            @Override
            public String getTag() {
                return "BiXin";
            }
        });
    }

    public void init(H5Manager.Builder builder) {
        H5Manager.initWithBuilder(app, builder, false);
    }

    public <T extends Activity & IH5Activity> T open(Class<T> screen, String url) {
        return open(screen, new Intent(app, screen).putExtra("url", url));
    }

    public <T extends Activity & IH5Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        H5ActivityDelegate delegate = activity.getH5Delegate();
        // The WebView is taken from the delegate's fragment.
        webView = delegate == null ? null : delegate.fragment.webView;
        return activity;
    }

    public H5BridgeContext bridge() {
        // Reads the object the page registered as "YppJsBridge"; valid only after open has set
        // webView.
        return (H5BridgeContext) shadowOf(webView).getJavascriptInterface("YppJsBridge");
    }

    public void call(String json) {
        bridge().call(json);
    }

    /** The page's last evaluated script, or "" before any. */
    public String lastScript() {
        String script = ((ShadowWebView) shadowOf(webView)).getLastEvaluatedJavascript();
        return script == null ? "" : script;
    }

    @Override
    protected void after() {
        // Only a started server is stopped, and then the API hosts are reset to null.
        H5PluginManager.factories.remove("BiXin");
        if (server != null) {
            server.stop();
            ApiHosts.set(null);
        }
    }
}
