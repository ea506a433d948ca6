/*
 * Sends bxMapi calls from a DoricContext to the stub server ApiHosts points at, and reads either
 * the resolved answer or the rejection's reason. call idles the main looper with short real
 * sleeps, up to 500 rounds, so a request that answers through the looper has time to finish. Both
 * outcomes come back as a JSONObject, so tests read code and msg the same way.
 */
package com.velvatra.briralio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.briralio.bixincommon.plugin.BriralioBxMapiPlugin;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;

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

/** The BX requests of the scripts: the answer's result on success, its code and message on failure. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BriralioBxMapiPluginTest {

    private StubServer server;
    private DoricContext context;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        // Every host the plugin resolves goes to the stub during these tests; tearDown clears it.
        ApiHosts.set(server.baseUrl());
        DoricRegistry registry = new DoricRegistry();
        registry.registerNativePlugin(BriralioBxMapiPlugin.class);
        context = new DoricContext(RuntimeEnvironment.getApplication(), registry);
    }

    @After
    public void tearDown() {
        ApiHosts.set(null);
        server.stop();
    }

    private Object call(String method, String json) throws Exception {
        AsyncResult<JSValue> result = context.callNative("bxMapi", method, JSValue.from(new JSONObject(json)));
        // At most 500 rounds of idle plus a 10 ms sleep, about five seconds of real time before
        // getResult is read anyway.
        for (int i = 0; i < 500 && !result.hasResult(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Object answer = result.getResult();
        // A resolved JSValue is converted as it is; anything else is taken to be a rejection whose
        // reason converts to a JSON object.
        return answer instanceof JSValue ? ((JSValue) answer).toJavaObject()
                : ((JSONObject) ((DoricPromise.Rejection) answer).reason.toJavaObject());
    }

    @Test
    public void postAnswersTheResultAndAFailureItsCodeAndMessage() throws Exception {
        // Seeds one place near the coordinates posted below, so the address lookup has a match.
        server.state.places.add(new StubServer.Place("中国", "上海市", "上海市", "黄浦区", 31.23, 121.49));
        JSONObject answer = (JSONObject) call("post",
                "{\"host\":0,\"path\":\"/location/address/info\",\"params\":{\"lat\":\"31.2\",\"lng\":\"121.5\"}}");
        // Success carries code 8000 with the payload under result.
        assertEquals("8000", answer.getString("code"));
        assertEquals("黄浦区", answer.getJSONObject("result").getString("district"));

        // An empty params object on host 1; the rejection keeps the server's own code and msg.
        JSONObject refused = (JSONObject) call("post", "{\"host\":1,\"path\":\"/debug/permission\",\"params\":{}}");
        assertEquals("8001", refused.getString("code"));
        assertEquals("请先登录", refused.getString("msg"));
    }
}
