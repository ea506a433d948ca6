/*
 * Runs a full risk replay against a local HTTP server. A payment request first comes back with
 * code "9011" and a risk ext map, the interceptors wired into the API service manager keep the
 * call, and executeReCall sends it again. The server records every payment body and answers
 * success only when the body carries the trace id from its own risk answer, so a "paid" result
 * shows that the replay added it. The test then checks that the server saw exactly two payment
 * bodies, that the order field survived, and that the pending entry was removed.
 */
package com.bx.core.interceptor.risk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.bx.core.interceptor.InterceptorManager;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.sun.net.httpserver.HttpServer;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.util.app.AppLifecycleManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** A call the server holds back with a risk code is sent again after the check, carrying the risk trace id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RiskReplayTest {

    @Host("https://api.app.example")
    interface Api {
        @POST("risk/order/pay")
        Call<ResponseResult<String>> pay(@Body HashMap<String, String> body);
    }

    private HttpServer server;
    /**
     * Payment bodies in arrival order; they are written on the server's thread and read on the
     * test thread, hence the copy-on-write list.
     */
    private final List<String> bodies = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // A server that holds a payment until it comes back with the trace id of its risk check.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!exchange.getRequestURI().getPath().endsWith("risk/order/pay")) {
                // A background call of an earlier test may land here: it is no payment.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            bodies.add(body);
            // Only the exact JSON pair with trace-7 counts, so the replay's body must carry that
            // field for the second answer to succeed; the first, plain order body gets the risk
            // answer whose ext supplies that id.
            String answer = body.contains("\"riskTraceId\":\"trace-7\"")
                    ? "{\"code\":\"8000\",\"msg\":\"ok\",\"result\":\"paid\"}"
                    : "{\"code\":\"9011\",\"msg\":\"verify\",\"ext\":{\"riskTraceId\":\"trace-7\",\"showType\":\"1\"}}";
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Points the API host at the port the system chose for port 0; requests must reach this
        // server for the test to see any bodies.
        ApiHosts.set("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Clears the host override so later tests do not send to a stopped server.
        ApiHosts.set(null);
    }

    @Test
    public void theHeldCallIsSentAgainWithItsTraceId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Lifecycle tracking is registered before an activity is started, so the manager sees that
        // activity.
        AppLifecycleManager.getInstance().register(app);
        Robolectric.buildActivity(Activity.class).setup();
        // Installs the app's interceptors; the replay looks the held call up by its ext map, so an
        // installed interceptor must have kept it.
        ApiServiceManager.getInstance().setInterceptors(InterceptorManager.getInterceptors());
        HashMap<String, String> order = new HashMap<>();
        order.put("orderId", "o-1");

        // A synchronous execute: the held answer passes through the interceptors and is also
        // returned to the test.
        ResponseResult<String> held = ApiServiceManager.getInstance().obtainService(Api.class).pay(order).execute().body();
        assertEquals("9011", held.getCode());

        List<ResponseResult<String>> replayed = new CopyOnWriteArrayList<>();
        // The ext map from the held answer is the key under which the call was kept.
        new RiskInterceptorDisposableSubscriber().executeReCall(held.getExt(), new ResultSubscriber<String>() {
            @Override
            public void onNext(ResponseResult<String> result) {
                replayed.add(result);
            }
        }, null);
        // The replay answers asynchronously, so the test polls until the subscriber has a result.
        TestEnvironment.waitFor(() -> !replayed.isEmpty());

        assertEquals("paid", replayed.get(0).getData());
        // Two bodies, the original attempt and the replay; a stray background call gets a 404
        // before it would be recorded.
        assertEquals(2, bodies.size());
        assertTrue(bodies.get(1).contains("\"orderId\":\"o-1\""));
        assertTrue(!RiskControlManager.INSTANCE.getPendingCalls().containsKey(held.getExt()));
    }
}
