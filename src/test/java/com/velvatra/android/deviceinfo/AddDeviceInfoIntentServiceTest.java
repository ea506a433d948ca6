/*
 * Runs AddDeviceInfoIntentService against the StubServer and reads what it reported from the
 * server's device report list. Each test sets the anti-fraud device id and asks for a check
 * through requestDeviceInfo. It then captures the service intent this starts and calls
 * onHandleIntent on it directly on the test thread. Upload results are read back through
 * PromotionManager, after setUp has removed the stored keys so each test starts from a device that
 * never reported.
 */
package com.velvatra.android.deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.ishumei.smantifraud.SmAntiFraud;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;
import com.velvatra.storage.cache.SPCacheService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The device info report: the service uploads the device once, uploads again when its anti-fraud
 * id changes (sending the old one), and sends nothing while the id stays the same.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddDeviceInfoIntentServiceTest {

    private Application app;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.setApplication(app);
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        // the store outlives one test's application: start from a device that never reported
        for (String key : new String[]{"is_device_info_upload_success", "key_device_info_old_smid", "key_device_info_old_oaid"}) {
            SPCacheService.getInstance().remove(key);
        }
    }

    @After
    public void tearDown() {
        ApiHosts.set(null);
        server.stop();
        // The anti-fraud id is set statically, so it is reset to empty for the next test.
        SmAntiFraud.setDeviceId("");
    }

    /** Asks for a check as the program does, then runs the service on the intent it started. */
    private void requestAndRun(boolean cold) {
        // requestDeviceInfo only starts the service, and the intent it started is taken from the
        // application's shadow.
        AddDeviceInfoIntentService.requestDeviceInfo(cold);
        Intent intent = shadowOf(app).getNextStartedService();
        // The intent must target this service class, so the test fails at once if something else
        // was started.
        assertEquals(AddDeviceInfoIntentService.class.getName(), intent.getComponent().getClassName());
        // Called directly, onHandleIntent runs on the test thread, not on a service worker.
        Robolectric.buildService(AddDeviceInfoIntentService.class, intent).create().get().onHandleIntent(intent);
    }

    /**
     * Polls for up to 250 rounds of idle plus a 20 ms sleep, about five seconds, then idles once
     * more; a timeout does not fail here, so the asserts after the call fail instead.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<JsonObject> events() {
        // The reports the server got under the event key, read in the order the assertions index
        // them.
        return server.state.deviceReports.get("event");
    }

    @Test
    public void firstReportThenAChangedIdIsReportedWithTheOldOne() throws Exception {
        SmAntiFraud.setDeviceId("sm-1");
        requestAndRun(true);
        waitFor(PromotionManager::isDeviceInfoUploaded);

        // The first report is one event of type 1 carrying the current id and no old id; the id is
        // then kept as the old one for the next check.
        assertEquals(1, events().size());
        assertEquals(1, events().get(0).get("eventType").getAsInt());
        assertEquals("sm-1", events().get(0).get("correctDeviceId").getAsString());
        assertNull(events().get(0).get("oldDeviceId"));
        assertEquals("sm-1", PromotionManager.getOldSmId());

        SmAntiFraud.setDeviceId("sm-2");
        requestAndRun(true);
        // The wait covers both the second event and the stored old id, since either may land last.
        waitFor(() -> events().size() == 2 && "sm-2".equals(PromotionManager.getOldSmId()));

        // A changed id gives type 3, naming the new id as correct and the previous one as old.
        assertEquals(3, events().get(1).get("eventType").getAsInt());
        assertEquals("sm-2", events().get(1).get("correctDeviceId").getAsString());
        assertEquals("sm-1", events().get(1).get("oldDeviceId").getAsString());
    }

    @Test
    public void anUnchangedDeviceIsNotReportedAgain() throws Exception {
        SmAntiFraud.setDeviceId("sm-1");
        // cold is false here, yet the first check still reports, because nothing was uploaded
        // before.
        requestAndRun(false);
        waitFor(PromotionManager::isDeviceInfoUploaded);
        assertEquals(1, events().size());

        requestAndRun(false);
        // An absent upload cannot be waited for, so the test sleeps briefly and idles before
        // checking that no second event arrived.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, events().size());
        assertTrue(PromotionManager.isDeviceInfoUploaded());
        // The unchanged id leaves the changed flag false.
        assertFalse(PromotionManager.isSmidChanged());
    }
}
