/*
 * Points the Soraka tracer at the stub server and initialises it before each test, disabling it
 * after. One test records event steps and an error line, flushes, and polls the saver until its
 * stored records are gone, then checks what the stub received on its apm and log endpoints.
 * Another drives the saver's database directly. A third swaps the environment service's delegate
 * so the tracer chooses the production log URLs.
 */
package com.bx.soraka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.environment.IEnvironmentService;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.bx.soraka.storage.MonitorData;

import stubserver.StubServer;

/** The tracer: tracked event steps and log lines are kept, and a flush uploads them to the log server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SorakaTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        Soraka.init(RuntimeEnvironment.getApplication(), "test");
    }

    @After
    public void tearDown() {
        // Leaves the shared tracer disabled after each test.
        Soraka.INSTANCE.setEnabled(false);
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void flushUploadsEventStepsAndLogLinesToTheirEndpoints() throws Exception {
        Soraka.INSTANCE.setEnabled(true);
        Soraka.INSTANCE.track(this, MonitorType.CUSTOM, "Login", MonitorSubType.START, "begin");
        // This repeats START for Login; the checks below find two apm records, not three, with
        // done second.
        Soraka.INSTANCE.track(this, MonitorType.CUSTOM, "Login", MonitorSubType.START, "begin");
        Soraka.INSTANCE.track(this, MonitorType.CUSTOM, "Login", MonitorSubType.END, "done");
        Soraka.INSTANCE.error("Login", "submit", "timeout");

        Soraka.INSTANCE.flushLogs();
        long end = System.currentTimeMillis() + 10_000;
        // Uploaded records leave the saver, so an empty saver means the flush has finished; the
        // loop gives up after 10 seconds.
        while (!Soraka.INSTANCE.getSaver().getAll().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }

        assertTrue(Soraka.INSTANCE.getSaver().getAll().isEmpty());
        assertEquals(2, server.state.sorakaRecords.get("apm").size());
        assertEquals("done", server.state.sorakaRecords.get("apm").get(1).getAsJsonObject().get("stepName").getAsString());
        // The error line reaches the log endpoint with level E.
        assertEquals(Collections.singletonList("E"), Collections.singletonList(
                server.state.sorakaRecords.get("log").get(0).getAsJsonObject().get("level").getAsString()));
    }

    @Test
    public void theSaverKeepsRecordsInTheDatabaseUntilTheyAreRemoved() {
        // An event step with duration 12.5 and an ext map holding orderId 42; the line below
        // carries level E and reason timeout instead.
        MonitorData step = new MonitorData("CUSTOM", "Pay", "END", 12.5, "t1", 1L, null, null, null,
                Collections.singletonMap("orderId", "42"));
        MonitorData line = new MonitorData("LOG", "Pay", "submit", 0, null, 2L, "E", "timeout", "no answer", null);
        Soraka.INSTANCE.getSaver().save(Arrays.asList(step, line));

        // The test relies on getAll returning records in the order they were saved, step first.
        List<MonitorData> kept = Soraka.INSTANCE.getSaver().getAll();
        assertEquals(2, kept.size());
        assertEquals("42", kept.get(0).getExt().get("orderId"));
        assertEquals("E", kept.get(1).getLevel());

        Soraka.INSTANCE.getSaver().remove(Collections.singletonList(kept.get(0)));
        List<MonitorData> left = Soraka.INSTANCE.getSaver().getAll();
        assertEquals(1, left.size());
        assertEquals("timeout", left.get(0).getReason());
        // Empties the saver so no record is left over for the flush test.
        Soraka.INSTANCE.getSaver().remove(left);
    }

    @Test
    public void aReleaseBuildWithAUserSignedInSendsRecordsToTheProductionServer() {
        EnvironmentService environment = EnvironmentService.getInstance();
        // Keeps the real delegate so the proxy can forward to it and the finally block can put it
        // back.
        IEnvironmentService debugBuild = environment.delegate;
        // a release build with a user signed in; the rest as the tests' environment answers
        environment.delegate = (IEnvironmentService) Proxy.newProxyInstance(IEnvironmentService.class.getClassLoader(),
                new Class<?>[]{IEnvironmentService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("isDebug")) {
                        return false;
                    }
                    if (method.getName().equals("isLoggedIn")) {
                        return true;
                    }
                    return method.invoke(debugBuild, args);
                });
        try {
            // the app's own log servers, as its start sets them
            Soraka.setBaseUrl("https://mat-broker.current-host.example");
            Soraka.setTestBaseUrl("https://test-mat-broker.current-host.example");

            // With a release build and a signed-in user, the production base URL is used, with
            // /log/apm and /log/content appended.
            assertEquals("https://mat-broker.current-host.example/log/apm", Soraka.INSTANCE.getApmUrl());
            assertEquals("https://mat-broker.current-host.example/log/content", Soraka.INSTANCE.getContentUrl());
        } finally {
            // Restored even on failure, since EnvironmentService is a process-wide instance that
            // other tests read.
            environment.delegate = debugBuild;
        }
    }
}
