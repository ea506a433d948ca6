/*
 * Tracks three records with the memory cache on and uploadThreshold 3. The first two stay in
 * MemoryCacheProvider's static list and nothing is sent. The third triggers one upload of all
 * three to the stub server, in track order, after which the list is empty. tearDown turns the
 * memory cache back off for test classes that run later.
 */
package com.velvatra.yppanalytic;

import static com.velvatra.environment.TestEnvironment.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.yppanalytic.sdk.bean.AnalyticBean;
import com.velvatra.yppanalytic.sdk.cache.MemoryCacheProvider;
import com.velvatra.yppanalytic.sdk.function.AnalyticProvider;
import com.velvatra.yppanalytic.sdk.function.YppAnalyticManager;
import com.velvatra.yppanalytic.sdk.utils.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The memory cache: records stay in memory until the upload threshold, then all are uploaded at once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MemoryCacheProviderTest {

    private StubServer server;

    @After
    public void tearDown() {
        Constant.memoryCacheEnabled = false;
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void recordsAreKeptInMemoryAndUploadedAtTheThreshold() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        // Cleared so records wait for the threshold; the database test notes that overseas debug
        // builds upload every record at once.
        TestEnvironment.overseas = false;
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        YppAnalyticManager.newBuilder(app).setAppId("bx").setServerUrl("https://collect.service.example").build();
        // beans is static and outlives other tests, so it is emptied before anything is counted.
        MemoryCacheProvider.beans.clear();
        Constant.memoryCacheEnabled = true;
        Constant.uploadThreshold = 3;

        AnalyticProvider.getInstance().track(event("ElementId-A"), false);
        AnalyticProvider.getInstance().track(event("ElementId-B"), false);
        // Still below the threshold: both records are held in memory and nothing is sent.
        assertEquals(2, MemoryCacheProvider.beans.size());
        assertTrue(server.state.analyticRecords.isEmpty());

        AnalyticProvider.getInstance().track(event("ElementId-C"), false);
        // The upload is asynchronous, so poll until all three arrive; C in third place shows they
        // are sent in track order.
        waitFor(() -> server.state.analyticRecords.size() == 3);
        assertEquals("ElementId-C", server.state.analyticRecords.get(2).getAsJsonObject().get("event").getAsString());
        assertTrue(MemoryCacheProvider.beans.isEmpty());
    }

    private static AnalyticBean event(String name) {
        AnalyticBean bean = new AnalyticBean();
        bean.event = name;
        bean.local_timestamp = System.currentTimeMillis();
        return bean;
    }
}
