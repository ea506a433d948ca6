package com.velvatra.tracker;

import static com.velvatra.environment.TestEnvironment.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.velvatra.analytic.entity.AnalyticInitModel;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.tracker.model.BackGroundFragment;
import com.velvatra.tracker.model.CustomFragment;
import com.velvatra.yppanalytic.sdk.utils.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import stubserver.StubServer;

/**
 * The tracker: an activity and the tracked fragments (CustomFragment, BackGroundFragment) send
 * page views, a click is sent on the page shown, and each record reaches the collect server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YppTrackerTest {

    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
        Constant.memoryCacheEnabled = false;
    }

    @Test
    public void pageViewsAndClicksAreUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AnalyticInitModel model = new AnalyticInitModel();
        model.setAppId("bx");
        model.setServerUrl("https://collect.service.example");
        model.setBatchSize(1);
        // Robolectric keeps static state between test classes: another test may have started the
        // tracker already, against a server that is gone.
        YppTracker.initialized = false;
        // The memory cache uploads each record at once (the database cache: DbCacheProviderTest).
        Constant.memoryCacheEnabled = true;
        YppTracker.init(app, model);

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CustomFragment()).commitNow();
        YppTracker.trackClick("ElementId-LIKE", null);
        // the shared background fragment reports its page view under its own page id
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, BackGroundFragment.getInstance()).commitNow();

        // Each record is uploaded by its own request, so they may arrive in any order.
        waitFor(() -> indexOf("ElementId-LIKE", null) >= 0 && indexOf(null, "CustomFragment") >= 0
                && indexOf(null, "PageId-BDD874C6") >= 0);
        int start = indexOf(null, "PageId-F9287263");
        int activityView = indexOf(null, AppCompatActivity.class.getName());
        int fragmentView = indexOf(null, "CustomFragment");
        int click = indexOf("ElementId-LIKE", null);
        assertTrue(start >= 0 && activityView >= 0 && fragmentView >= 0);
        JsonObject clickRecord = server.state.analyticRecords.get(click).getAsJsonObject();
        assertEquals("CustomFragment", clickRecord.get("page").getAsString());
        assertTrue(clickRecord.get("custom_event").getAsBoolean());
        assertEquals("bx", clickRecord.get("app_id").getAsString());
    }

    /** The first uploaded record with this event, or else with this page. */
    private int indexOf(String event, String page) {
        for (int i = 0; i < server.state.analyticRecords.size(); i++) {
            JsonObject record = server.state.analyticRecords.get(i).getAsJsonObject();
            String value = event != null ? "event" : "page";
            if (record.has(value) && record.get(value).getAsString().equals(event != null ? event : page)) {
                return i;
            }
        }
        return -1;
    }
}
