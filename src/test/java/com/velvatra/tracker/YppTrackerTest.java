package com.velvatra.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.velvatra.analytic.entity.AnalyticInitModel;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.tracker.annotation.PageId;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The tracker: an activity and a tracked fragment send page views, a click is sent on the page
 * shown, and the batch reaches the collect server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YppTrackerTest {

    private StubServer server;

    @PageId(name = "PageId-FEED")
    public static class FeedFragment extends Fragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            AutoTrackerHelper.onFragmentCreate(this, savedInstanceState);
        }

        @Override
        public void onResume() {
            super.onResume();
            AutoTrackerHelper.trackFragmentResume(this);
        }
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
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
        model.setBatchSize(4);
        YppTracker.init(app, model);

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new FeedFragment()).commitNow();
        YppTracker.trackClick("ElementId-LIKE", null);

        waitFor(() -> server.state.analyticRecords.size() == 4);
        JsonObject start = server.state.analyticRecords.get(0).getAsJsonObject();
        JsonObject activityView = server.state.analyticRecords.get(1).getAsJsonObject();
        JsonObject fragmentView = server.state.analyticRecords.get(2).getAsJsonObject();
        JsonObject click = server.state.analyticRecords.get(3).getAsJsonObject();
        assertEquals("PageId-F9287263", start.get("page").getAsString());
        assertEquals(AppCompatActivity.class.getName(), activityView.get("page").getAsString());
        assertEquals("PageId-FEED", fragmentView.get("page").getAsString());
        assertEquals("PageId-FEED", click.get("page").getAsString());
        assertEquals("ElementId-LIKE", click.get("event").getAsString());
        assertTrue(click.get("custom_event").getAsBoolean());
        assertEquals("bx", click.get("app_id").getAsString());
    }

    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
