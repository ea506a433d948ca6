package com.velvatra.tracker.model;

import static com.velvatra.environment.TestEnvironment.waitFor;
import static org.junit.Assert.assertSame;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.velvatra.analytic.entity.AnalyticInitModel;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.tracker.YppTracker;
import com.velvatra.yppanalytic.sdk.utils.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The shared background fragment, added to a page, reports its page view under its page id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackGroundFragmentTest {

    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
        Constant.memoryCacheEnabled = false;
    }

    @Test
    public void addedFragmentReportsItsPageView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AnalyticInitModel model = new AnalyticInitModel();
        model.setAppId("bx");
        model.setServerUrl("https://collect.service.example");
        model.setBatchSize(1);
        YppTracker.initialized = false;
        Constant.memoryCacheEnabled = true;
        YppTracker.init(app, model);

        BackGroundFragment fragment = BackGroundFragment.getInstance();
        assertSame(fragment, BackGroundFragment.getInstance());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();

        waitFor(() -> {
            for (int i = 0; i < server.state.analyticRecords.size(); i++) {
                JsonObject record = server.state.analyticRecords.get(i).getAsJsonObject();
                if (record.has("page") && "PageId-BDD874C6".equals(record.get("page").getAsString())) {
                    return true;
                }
            }
            return false;
        });
    }
}
