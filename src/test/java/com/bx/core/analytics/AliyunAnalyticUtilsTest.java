/*
 * Initialises the tracker with a test app id and a listener that collects every event. It then
 * sends two clicks through trackEvent: one on a page name the wallet constants register, and one
 * on a name nothing registers. The test starts the environment itself rather than in a setUp.
 * tearDown removes the listener from the tracker's static list so it stops collecting after this
 * test.
 */
package com.bx.core.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.bx.basewallet.WalletAnalyticConstants;
import com.velvatra.analytic.entity.AnalyticInitModel;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.tracker.YppTracker;
import com.velvatra.tracker.model.EventBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** A BX click event goes to the tracker on the page id its page name is registered under. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AliyunAnalyticUtilsTest {

    private StubServer server;
    /**
     * Events are appended in the order the tracker reports them. The listener is a single fixed
     * instance, so tearDown removes the same object that was added.
     */
    private final List<EventBean> events = new ArrayList<>();
    private final YppTracker.TrackEventListener listener = events::add;

    @After
    public void tearDown() {
        YppTracker.listeners.remove(listener);
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void clickIsSentOnTheRegisteredPageIdOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AnalyticInitModel model = new AnalyticInitModel();
        model.setAppId("bx");
        model.setServerUrl("https://collect.service.example");
        YppTracker.init(app, model);
        YppTracker.listeners.add(listener);

        // The wallet's constants register the pay page's id when first used.
        WalletAnalyticConstants wallet = WalletAnalyticConstants.INSTANCE;
        // page_ImmediatePay is expected to go out under the registered page id PageId-EC3GD645.
        AliyunAnalyticUtils.trackEvent("page_ImmediatePay", "ElementId-PAY");
        // The unregistered name is not sent as the page, and the test only checks that the page
        // differs from that name.
        AliyunAnalyticUtils.trackEvent("page_NotRegistered", "ElementId-OTHER");

        // Exactly two events, checked in send order, show the listener saw nothing besides these
        // clicks.
        assertEquals(2, events.size());
        assertEquals("ElementId-PAY", events.get(0).elementId);
        assertEquals("PageId-EC3GD645", events.get(0).page);
        assertEquals("ElementId-OTHER", events.get(1).elementId);
        assertNotEquals("page_NotRegistered", events.get(1).page);
    }
}
