/*
 * Drives AnalyticProvider.track with the database cache selected and small thresholds.
 * dbFlushThreshold 2 moves records from DbCacheProvider's in-memory cache into the Room database,
 * and uploadThreshold 3 sends the stored rows to the stub server and removes them. Every setting
 * involved is static, so the test resets the database singleton, the count, the cache and the
 * flags before tracking. The upload is asynchronous, so the test polls the records the stub server
 * received.
 */
package com.velvatra.yppanalytic;

import static com.velvatra.environment.TestEnvironment.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.yppanalytic.sdk.bean.AnalyticBean;
import com.velvatra.yppanalytic.sdk.cache.DbCacheProvider;
import com.velvatra.yppanalytic.sdk.cache.room.AnalyticDataBase;
import com.velvatra.yppanalytic.sdk.cache.room.AnalyticDataBaseHelper;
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

/**
 * The database cache: records are written to the database in batches, and the stored ones are
 * uploaded (and removed) when the upload threshold is reached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbCacheProviderTest {

    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void storedRecordsAreUploadedAtTheThreshold() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        // Overseas debug builds upload every record at once.
        TestEnvironment.overseas = false;
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        // The app id bx is what each uploaded record carries as app_id, which is checked below.
        YppAnalyticManager.newBuilder(app).setAppId("bx").setServerUrl("https://collect.service.example").build();
        // Robolectric keeps static state between test classes.
        AnalyticDataBase.instance = null;
        DbCacheProvider.getInstance().resetCount();
        DbCacheProvider.cache.clear();
        // With the memory cache off, tracked records take the database path.
        Constant.memoryCacheEnabled = false;
        Constant.dbFlushThreshold = 2;
        Constant.uploadThreshold = 3;

        AnalyticProvider.getInstance().track(event("ElementId-A"), false);
        AnalyticProvider.getInstance().track(event("ElementId-B"), false);
        // After the second track the flush threshold of 2 is met: both rows are in the database
        // and the memory cache is empty; the bound of now plus 1 ms counts rows stamped in this
        // millisecond too.
        assertEquals(2, AnalyticDataBaseHelper.countBefore(System.currentTimeMillis() + 1));
        assertTrue(DbCacheProvider.cache.isEmpty());
        Thread.sleep(5);

        AnalyticProvider.getInstance().track(event("ElementId-C"), false);
        // The third track reaches uploadThreshold 3: the two stored rows are sent in order and C
        // stays in the memory cache, so the database ends empty and the cache holds 1.
        waitFor(() -> server.state.analyticRecords.size() == 2);
        assertEquals("ElementId-A", server.state.analyticRecords.get(0).getAsJsonObject().get("event").getAsString());
        assertEquals("bx", server.state.analyticRecords.get(1).getAsJsonObject().get("app_id").getAsString());
        assertEquals(0, AnalyticDataBaseHelper.countBefore(System.currentTimeMillis() + 1));
        assertEquals(1, DbCacheProvider.cache.size());
    }

    private static AnalyticBean event(String name) {
        AnalyticBean bean = new AnalyticBean();
        bean.event = name;
        bean.local_timestamp = System.currentTimeMillis();
        return bean;
    }
}
