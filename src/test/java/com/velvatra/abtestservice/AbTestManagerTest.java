/*
 * Checks that AbTestManager fetches the tests seeded into the StubServer state and then answers a
 * test's group by its key. There is no @Before: the test itself starts the environment and the
 * server and points ApiHosts at it, and tearDown stops the server and clears the host.
 */
package com.velvatra.abtestservice;

import static com.velvatra.environment.TestEnvironment.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonObject;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import stubserver.StubServer;

/** The A/B tests: the server's tests are fetched and kept, and a test's group is looked up by its key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AbTestManagerTest {

    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void fetchedTestsGiveTheUsersGroup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        JsonObject test = new JsonObject();
        test.addProperty("testId", 7);
        test.addProperty("testKey", "feed_style");
        test.addProperty("testName", "Feed style");
        test.addProperty("testGroup", "B");
        server.state.abTests.add(test);

        // Before any fetch, an unknown key gives the empty string, not null.
        assertEquals("", AbTestManager.getInstance().getTestGroup("feed_style"));
        AbTestManager.getInstance().fetchAbTests();

        // fetchAbTests returns before the answer lands, so the group is polled for until it reads
        // B.
        waitFor(() -> "B".equals(AbTestManager.getInstance().getTestGroup("feed_style")));
        // A key the server never sent still gives the empty string after the fetch.
        assertEquals("", AbTestManager.getInstance().getTestGroup("chat_style"));
    }
}
