package com.bx.h5.pluginext;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.bx.baseim.event.InviteResultEvent;
import com.bx.h5.BxPluginFactory;
import com.velvatra.android.h5container.H5Activity;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.android.h5container.core.H5PluginManager;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.environment.TestEnvironment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** A page's invite: the friend's answer comes back to the page that asked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InviteBxPluginTest {

    @After
    public void tearDown() {
        H5PluginManager.factories.remove("BiXin");
    }

    @Test
    public void theInvitedFriendsAnswerReachesThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        H5PluginManager.registerFactory(new BxPluginFactory());
        H5Manager.initWithBuilder(app, new H5Manager.Builder(), false);
        Intent intent = new Intent(app, H5Activity.class).putExtra("url", "https://act.example/invite");
        H5Activity activity = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        WebView webView = activity.getH5Delegate().fragment.webView;
        H5BridgeContext bridge = (H5BridgeContext) shadowOf(webView).getJavascriptInterface("YppJsBridge");

        bridge.call("{\"action\":\"openInvitePicker\",\"callbackId\":\"cb1\","
                + "\"params\":{\"title\":\"Team up\",\"link\":\"https://act.example/invite\"}}");
        EventBus.getDefault().post(new InviteResultEvent(1, "Ann"));

        TestEnvironment.waitFor(() -> lastScript(webView).contains("cb1"));
        String script = lastScript(webView).replace("\\", "");
        assertTrue(script, script.contains("\"nickName\":\"Ann\"") && script.contains("\"success\":1"));
        bridge.call("{\"action\":\"page_destory\"}");
    }

    private static String lastScript(WebView webView) {
        String script = ((ShadowWebView) shadowOf(webView)).getLastEvaluatedJavascript();
        return script == null ? "" : script;
    }
}
