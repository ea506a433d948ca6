/*
 * Sets up the H5 container and the common module, and registers a GobangPluginFactory whose
 * delegate records "loaded" and "ended". It hosts a GobangH5Fragment on a URL, calls its
 * JavaScript bridge with the game load and end actions, and checks that both records arrive in
 * that order. The environment, H5Manager and CommonModule are initialised and the factory
 * registered before the page is added.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.gobang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.ixrovio.live.liveroom.pendantcontainer.playwith.gobang.view.GobangH5Fragment;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.android.h5container.core.H5PluginManager;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.commonlib.utils.CommonModule;
import com.velvatra.environment.TestEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The gobang half page with the room's plugin: the page's load and end events reach the room's
 * game delegate.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GobangPageTest {

    @Test
    public void pageEventsReachTheRoom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        H5Manager.initWithBuilder(app, new H5Manager.Builder(), false);
        CommonModule.init(app, false);
        // Written by the delegate's two callbacks and read once both bridge calls have been
        // handled.
        List<String> room = new ArrayList<>();
        H5PluginManager.registerFactory(new GobangPluginFactory(new GobangGameDelegate(() -> {
            room.add("loaded");
            return kotlin.Unit.INSTANCE;
        }, () -> {
            room.add("ended");
            return kotlin.Unit.INSTANCE;
        })));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GobangH5Fragment page = new GobangH5Fragment();
        Bundle arguments = new Bundle();
        arguments.putString("url", "https://m.alpha.example/gobang");
        page.setArguments(arguments);
        // commitNow creates the fragment's view synchronously, so page.webView is set when the
        // next line reads it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        // The shadow returns the object the page added under the name YppJsBridge; calling it
        // stands in for the page's script.
        H5BridgeContext bridge = (H5BridgeContext) shadowOf(page.webView).getJavascriptInterface("YppJsBridge");
        // The action string picks the handler, and each call carries its own callbackId.
        bridge.call("{\"action\":\"game_game_load\",\"callbackId\":\"g1\",\"params\":{}}");
        // Idling after each call lets work posted to the main thread finish before the next call,
        // which keeps the order fixed.
        ShadowLooper.idleMainLooper();
        bridge.call("{\"action\":\"game_game_end\",\"callbackId\":\"g2\",\"params\":{}}");
        ShadowLooper.idleMainLooper();
        // List.of compares in order, so "ended" before "loaded" fails.
        assertEquals(List.of("loaded", "ended"), room);
    }
}
