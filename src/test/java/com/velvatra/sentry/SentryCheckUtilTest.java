/*
 * Drives the scheduled device report with a virtual clock. setUp routes RxJava's computation
 * scheduler to a TestScheduler, so the upload's delay passes only when the test advances that
 * clock. It also logs in user 1001, whose uid the report must carry. The test advances 19 seconds
 * and checks that nothing has arrived, then steps one second at a time until the stub server
 * records a report or ten real seconds pass. tearDown resets the RxJava plugins so the virtual
 * clock does not reach other tests.
 */
package com.velvatra.sentry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stubserver.StubServer;

/** The device report: 20 seconds after it is scheduled, the device's facts reach the risk collection. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SentryCheckUtilTest {

    private StubServer server;
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        // The handler has to be in place before scheduleUpload runs; only then does advancing
        // clock move the report's 20-second delay.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        AccountService.getInstance().login("1001", LoginType.Login);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void theDeviceReportIsUploadedAfterItsDelay() {
        SentryCheckUtil.scheduleUpload(RuntimeEnvironment.getApplication());
        clock.advanceTimeBy(19, TimeUnit.SECONDS);
        // The short real sleep gives work triggered by the advance time to reach the server before
        // the test asserts that nothing has arrived.
        sleep(200);
        assertTrue(server.state.riskReports.isEmpty());

        // Stepping one virtual second per loop with a short real sleep lets the upload finish on
        // other threads. The 10-second wall-clock bound ends the loop if no report ever comes, and
        // then the get below fails.
        long end = System.currentTimeMillis() + 10_000;
        while (server.state.riskReports.isEmpty() && System.currentTimeMillis() < end) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            sleep(10);
        }

        // Reports are keyed by their collection name, and the stored value is a JSON string that
        // is parsed here.
        JsonObject detail = JsonParser.parseString(server.state.riskReports.get("MobileAPI.DEVICE")).getAsJsonObject();
        assertEquals("Android", detail.get("os").getAsString());
        assertEquals("1001", detail.get("uid").getAsString());
        assertEquals(android.os.Build.MODEL, detail.get("deviceModel").getAsString());
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of dropping it.
            Thread.currentThread().interrupt();
        }
    }
}
