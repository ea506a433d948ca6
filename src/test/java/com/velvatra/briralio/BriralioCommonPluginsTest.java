/*
 * Exercises two common-library plugins through a DoricContext against a StubServer that each test
 * starts and stops. The tracker test turns on the analytic memory cache and starts the tracker
 * afresh, calls trackEvent, then polls the server's collected records for the click. The hybrid
 * request tests post through the plugin and read the answer back through awaitAnswer. When no
 * server is listening, the answer is a rejection instead.
 */
package com.velvatra.briralio;

import static com.velvatra.environment.TestEnvironment.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velvatra.analytic.entity.AnalyticInitModel;
import com.velvatra.briralio.common.BriralioHybridRequestPlugin;
import com.velvatra.briralio.common.BriralioTrackerPlugin;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.tracker.YppTracker;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pub.doric.DoricContext;
import pub.doric.DoricRegistry;
import pub.doric.async.AsyncResult;
import pub.doric.extension.bridge.DoricPromise;
import stubserver.StubServer;

/**
 * The common library's tracker and hybrid request plugins, registered as YPPCommonLibrary registers
 * them and called by name with a script's argument.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BriralioCommonPluginsTest {

    /**
     * A fresh stub server per test; its state holds the collected analytic records, the seeded
     * places and the stored user locations.
     */
    private StubServer server;
    private DoricContext context;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        server = StubServer.start();
        // API hosts point at the stub server for the test and are set back to null in tearDown.
        ApiHosts.set(server.baseUrl());
        DoricRegistry registry = new DoricRegistry();
        registry.registerNativePlugin(BriralioTrackerPlugin.class);
        registry.registerNativePlugin(BriralioHybridRequestPlugin.class);
        context = new DoricContext(app, registry);
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
        // The first test turns this static flag on, so it is switched off again to keep it from
        // carrying into later tests.
        com.velvatra.yppanalytic.sdk.utils.Constant.memoryCacheEnabled = false;
    }

    private static JSObject args(String json) throws Exception {
        return JSValue.from(new JSONObject(json)).asObject();
    }

    /**
     * Blocks until the call has an answer, then unwraps a JSValue into a Java object. A
     * DoricPromise.Rejection is returned as is, so tests can check it with instanceof.
     */
    private static Object awaitAnswer(AsyncResult<JSValue> result) {
        waitFor(result::hasResult);
        Object r = result.getResult();
        return r instanceof JSValue ? ((JSValue) r).toJavaObject() : r;
    }

    @Test
    public void aScriptsClickReachesTheCollectServerWithItsPageAndPlainExtras() throws Exception {
        AnalyticInitModel model = new AnalyticInitModel();
        model.setAppId("bx");
        model.setServerUrl("https://collect.service.example");
        // A batch size of 1, together with the memory cache, lets the single click be uploaded on
        // its own.
        model.setBatchSize(1);
        // Robolectric keeps static state between test classes: start the tracker afresh.
        YppTracker.initialized = false;
        // The memory cache uploads each record at once (the database cache waits for a batch).
        com.velvatra.yppanalytic.sdk.utils.Constant.memoryCacheEnabled = true;
        YppTracker.init(RuntimeEnvironment.getApplication(), model);

        AsyncResult<JSValue> result = context.callNative("tracker", "trackEvent", args("{\"elementId\":\"ElementId-GIFT\","
                + "\"pageId\":\"PageId-ROOM\",\"ext\":{\"gift\":\"rose\",\"vip\":true,\"count\":2,\"more\":{\"a\":1}}}"));
        // trackEvent answers at once, before the record reaches the server, hence the wait below.
        assertTrue(result.hasResult());

        waitFor(() -> click("ElementId-GIFT") != null);
        JsonObject record = click("ElementId-GIFT");
        assertEquals(record.toString(), "PageId-ROOM", record.get("page").getAsString());
        String text = record.toString();
        // The ext values arrive as strings: the boolean becomes "true" and the number 2 becomes
        // "2.0", as script numbers are doubles. The nested object "more" is left out.
        assertTrue(text, text.contains("\"gift\":\"rose\"") && text.contains("\"vip\":\"true\"")
                && text.contains("\"count\":\"2.0\""));
        assertFalse(text, text.contains("\"more\""));
    }

    /**
     * Returns the first collected record whose "event" equals the given id, or null when none has
     * arrived yet, which is what the waitFor above polls on.
     */
    private JsonObject click(String event) {
        for (JsonElement element : server.state.analyticRecords) {
            JsonObject record = element.getAsJsonObject();
            if (record.has("event") && record.get("event").getAsString().equals(event)) {
                return record;
            }
        }
        return null;
    }

    @Test
    public void aHybridRequestAnswersTheServersStatusAndBodyWithTheScriptsHeaders() throws Exception {
        // One place is seeded, so the server's address lookup has a result to return for the
        // posted coordinates.
        server.state.places.add(new StubServer.Place("中国", "浙江省", "杭州市", "西湖区", 30.25, 120.15));
        // The request body "data" is a JSON string rather than an object, and the X-UserId header
        // goes along with it.
        Object answer = awaitAnswer(context.callNative("hybridRequest", "request", args("{\"url\":\""
                + server.baseUrl() + "/location/bxuser/address/text\",\"method\":\"post\","
                + "\"headers\":{\"X-UserId\":\"2001\"},\"data\":\"{\\\"lat\\\":30.2,\\\"lng\\\":120.1}\"}")));

        JSONObject response = (JSONObject) answer;
        assertEquals(200, response.getInt("status"));
        assertEquals("中国浙江省杭州市西湖区", new JSONObject(response.getString("data")).getString("result"));
        // The server stores the posted coordinates under the X-UserId header's value, which shows
        // that the script's headers were sent.
        assertEquals("30.2,120.1", server.state.userLocations.get("2001"));
    }

    @Test
    public void aHybridRequestThatReachesNoServerIsRefused() throws Exception {
        // The port is the text after the last colon of the base URL. Once the server stops,
        // nothing listens on that port.
        int port = Integer.parseInt(server.baseUrl().substring(server.baseUrl().lastIndexOf(':') + 1));
        server.stop();
        Object answer = awaitAnswer(context.callNative("hybridRequest", "request", args("{\"url\":\"http://127.0.0.1:"
                + port + "/location/address/info\",\"method\":\"GET\"}")));

        // The failed connection surfaces to the script as a rejection rather than as a status
        // code.
        assertTrue(String.valueOf(answer), answer instanceof DoricPromise.Rejection);
    }
}
