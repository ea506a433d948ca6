/*
 * Tests the "downloader" plugin against a StubServer started for each test: each test seeds files
 * in the server's state and asks for them by name. The download helper turns the names into one
 * "infos" array and waits for the call's answer. A complete set is answered with one entry per
 * file, holding its type and a local path. A single missing file turns the whole answer into a
 * rejection.
 */
package com.velvatra.briralio;

import static com.velvatra.environment.TestEnvironment.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.briralio.common.BriralioDownloaderPlugin;
import com.velvatra.environment.TestEnvironment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import pub.doric.DoricContext;
import pub.doric.DoricRegistry;
import pub.doric.async.AsyncResult;
import pub.doric.extension.bridge.DoricPromise;
import stubserver.StubServer;

/**
 * The common library's "downloader" plugin, registered as YPPCommonLibrary registers it: a script's
 * files fetched onto the device, answered with their paths and types.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BriralioDownloaderPluginTest {
    /**
     * A new server per test, so the files seeded by one test are not seen by another.
     */
    private StubServer server;
    private DoricContext context;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        server = StubServer.start();
        DoricRegistry registry = new DoricRegistry();
        registry.registerNativePlugin(BriralioDownloaderPlugin.class);
        context = new DoricContext(app, registry);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each name becomes a URL under /files/ on the stub server, with type set to its position plus
     * one (1, 2, ...), so each answer entry can be matched to its request. The helper waits for
     * the answer and unwraps a JSValue, while a rejection is passed back unchanged.
     */
    private Object download(String... names) throws Exception {
        JSONArray infos = new JSONArray();
        for (int i = 0; i < names.length; i++) {
            infos.put(new JSONObject().put("url", server.baseUrl() + "/files/" + names[i]).put("type", i + 1));
        }
        AsyncResult<JSValue> result = context.callNative("downloader", "download",
                JSValue.from(new JSONObject().put("infos", infos)));
        waitFor(result::hasResult);
        Object answer = result.getResult();
        return answer instanceof JSValue ? ((JSValue) answer).toJavaObject() : answer;
    }

    @Test
    public void scriptsFilesAreFetchedOntoTheDeviceAndAnsweredWithTheirPaths() throws Exception {
        // The server serves these bytes at the given paths; the content is checked again after
        // download.
        server.state.files.put("gift/bg.png", "png-bytes".getBytes(StandardCharsets.UTF_8));
        server.state.files.put("gift/anim.svga", "svga-bytes".getBytes(StandardCharsets.UTF_8));

        List<?> answer = (List<?>) download("gift/bg.png", "gift/anim.svga");

        // The answer keeps the order of the request: the first entry has type 1 and the second has
        // type 2.
        assertEquals(2, answer.size());
        JSONObject first = (JSONObject) answer.get(0);
        JSONObject second = (JSONObject) answer.get(1);
        assertEquals(1, first.getInt("type"));
        assertEquals(2, second.getInt("type"));
        // Each returned path names a file on the device that holds exactly the bytes the server
        // served.
        assertEquals("png-bytes", new String(Files.readAllBytes(new File(first.getString("path")).toPath()), StandardCharsets.UTF_8));
        assertEquals("svga-bytes", new String(Files.readAllBytes(new File(second.getString("path")).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aFileTheServerLacksRefusesTheWholeCall() throws Exception {
        // Only the first of the two requested files exists on the server.
        server.state.files.put("gift/bg.png", "png-bytes".getBytes(StandardCharsets.UTF_8));

        Object answer = download("gift/bg.png", "gift/missing.png");

        // One missing file rejects the whole call rather than answering with the files that were
        // fetched.
        assertTrue(String.valueOf(answer), answer instanceof DoricPromise.Rejection);
    }
}
