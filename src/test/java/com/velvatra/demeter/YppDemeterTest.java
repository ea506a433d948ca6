/*
 * Checks the code log's upload batches against a local stub server that ApiHosts points the
 * network layer at. Each test initialises YppDemeter and gives the code-log route a handler that
 * fails or holds the request. It then reports events and reads what the server stored in its
 * codeLogEvents list through event. One test swaps in a fresh server by restartRoutes, to see that
 * an event whose upload failed is sent again with the next batch. The other holds a batch in
 * flight, to see that an event recorded meanwhile waits for the next batch.
 */
package com.velvatra.demeter;

import static com.velvatra.environment.TestEnvironment.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvatra.demeter.entity.DemeterInitModel;
import com.velvatra.demeter.http.DemeterHttpUtils;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;


import stubserver.StubServer;

/** The code log: reported events are uploaded as one gzip batch; a failed upload keeps them for the next one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YppDemeterTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void eventsOfAFailedUploadGoWithTheNextOne() {
        YppDemeter.init(RuntimeEnvironment.getApplication(), new DemeterInitModel("1.0", 7, "store"));
        // The handler throws instead of answering, so the first batch's upload fails; the wait
        // below only proves the request arrived.
        server.route("/codelog/post", request -> {
            throw new IllegalStateException("down");
        });
        YppDemeter.reportWithUpload(YppDemeter.createBuilder("first").setBizId("Chatroom").setContent("a"), true);
        waitFor(() -> server.requests().contains("POST /codelog/post"));

        // The fresh server starts with an empty event list, so any event found on it came with an
        // upload made after the failure; its default code-log route has to record events, since
        // event reads them.
        StubServer fresh = restartRoutes();
        YppDemeter.reportWithUpload(YppDemeter.createBuilder("second").setBizId("Live").setSubBizId("gift"), true);
        waitFor(() -> event(fresh, "second") != null);

        // first must come in the second batch with the bizId set on its builder and the category
        // CODELOG, while second keeps its subBizId.
        JsonObject first = event(fresh, "first");
        JsonObject second = event(fresh, "second");
        assertNotNull("the failed upload's event goes with the next one", first);
        assertEquals("Chatroom", first.get("bizId").getAsString());
        assertEquals("CODELOG", first.get("category").getAsString());
        assertEquals("gift", second.get("subBizId").getAsString());
    }

    @Test
    public void anEventRecordedWhileABatchIsSentGoesWithTheNextOne() throws Exception {
        YppDemeter.init(RuntimeEnvironment.getApplication(), new DemeterInitModel("1.0", 7, "store"));
        CountDownLatch recorded = new CountDownLatch(1);
        server.route("/codelog/post", request -> {
            // Any batch whose body contains inFlight waits up to 10 s for the latch; every batch
            // then has its content array copied into codeLogEvents and gets a plain ok answer.
            if (request.body.contains("inFlight")) {
                recorded.await(10, TimeUnit.SECONDS);
            }
            JsonParser.parseString(request.body).getAsJsonObject().getAsJsonArray("content")
                    .forEach(server.state.codeLogEvents::add);
            return new StubServer.Raw("ok");
        });
        YppDemeter.reportWithUpload(YppDemeter.createBuilder("inFlight"), true);
        waitFor(() -> server.requests().contains("POST /codelog/post"));
        // report records meanwhile without asking for an upload, while the first batch is still
        // held by the handler; countDown then releases that batch.
        YppDemeter.report(YppDemeter.createBuilder("meanwhile"));
        recorded.countDown();
        // Waiting also for OkHttp's dispatcher to have no running calls means the first upload has
        // fully ended, so the next report starts a new upload rather than meeting the held one.
        waitFor(() -> event(server, "inFlight") != null
                && DemeterHttpUtils.INSTANCE.getClient().dispatcher().runningCallsCount() == 0);

        YppDemeter.reportWithUpload(YppDemeter.createBuilder("next"), true);
        waitFor(() -> event(server, "next") != null);
        assertNotNull("the event recorded meanwhile goes with the next upload", event(server, "meanwhile"));
    }

    /**
     * The event the server received with this reason. The code log's timer ticks once at init and
     * may send a batch the test's own upload sends too, so events may arrive twice.
     */
    private static JsonObject event(StubServer server, String reason) {
        // Returns the first event whose reason matches, so a duplicate from the timer's batch does
        // no harm; each stored event needs a reason, else getAsString is called on null.
        for (com.google.gson.JsonElement e : server.state.codeLogEvents) {
            if (reason.equals(e.getAsJsonObject().get("reason").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A new server with the core routes, where the API host now points. */
    private StubServer restartRoutes() {
        // The old server is stopped first, and the field is reassigned so tearDown stops the new
        // one; an IOException from start fails the test as an AssertionError.
        server.stop();
        try {
            server = StubServer.start();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        ApiHosts.set(server.baseUrl());
        return server;
    }
}
