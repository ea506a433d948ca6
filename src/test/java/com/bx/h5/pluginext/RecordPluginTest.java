package com.bx.h5.pluginext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bx.h5.BxH5Activity;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.android.h5container.core.H5PluginManager;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

/** A page records without a dialog: it starts and stops the recording, then has the clip uploaded and gets its key and address. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordPluginTest {

    private StubServer server;
    private BxH5Activity activity;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.init(app, null);
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the media plugin on the H5 pages, as the BX plugin factory adds it
        H5PluginManager.registerFactory(new H5PluginManager.PluginFactory() {
            @Override
            public void attach(H5PluginManager manager) {
                manager.addPlugin(RecordPlugin.class, null);
            }

            @Override
            public String getTag() {
                return "BiXin";
            }
        });
        H5Manager.initWithBuilder(app, new H5Manager.Builder(), false);
        Intent intent = new Intent(app, BxH5Activity.class).putExtra("url", "https://m.bx.example/skill");
        activity = Robolectric.buildActivity(BxH5Activity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        H5PluginManager.factories.remove("BiXin");
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void aHeadlessRecordingIsUploadedAndHandedToThePage() throws Exception {
        send("1", "cb1");
        File[] clips = RuntimeEnvironment.getApplication().getCacheDir().listFiles((dir, name) -> name.startsWith("record_"));
        assertEquals(1, clips.length);
        // the microphone's sound, which the device's recorder would write
        Files.write(clips[0].toPath(), "headless memo".getBytes(StandardCharsets.UTF_8));
        send("2", "cb2");
        send("5", "cb3");

        TestEnvironment.waitFor(() -> lastScript().contains("/files/bxUser/"));
        assertTrue(lastScript(), lastScript().contains("cb3"));
        assertEquals(1, server.state.files.size());
    }

    private void send(String actionType, String callbackId) {
        H5BridgeContext bridge = (H5BridgeContext) shadowOf(activity.getH5Delegate().fragment.webView)
                .getJavascriptInterface("YppJsBridge");
        bridge.call("{\"action\":\"openAudioMemosInHeadless\",\"callbackId\":\"" + callbackId
                + "\",\"params\":{\"actionType\":\"" + actionType + "\"}}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastScript() {
        String script = ((ShadowWebView) shadowOf(activity.getH5Delegate().fragment.webView)).getLastEvaluatedJavascript();
        return script == null ? "" : script;
    }
}
