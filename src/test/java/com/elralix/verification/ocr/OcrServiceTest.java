/*
 * Runs OcrService.startOcr against the stub server, whose base URL is installed through ApiHosts,
 * with a Robolectric FragmentActivity as host. Every emitted OcrResult goes into a shared list.
 * Each test sets the login state, subscribes, polls until a result arrives, and then checks both
 * that result and the orders the server recorded.
 */
package com.elralix.verification.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/** ID card scan: the server opens a scan order for the user, then the scan SDK decides the outcome. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OcrServiceTest {
    /**
     * Copy-on-write so the subscriber can add from whichever thread emits while waitForResult
     * reads the list on the test thread.
     */
    private final List<OcrResult> results = new CopyOnWriteArrayList<>();
    private StubServer server;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void anOpenedOrderReachesTheScanWhichReadsNoCardHere() {
        AccountService.getInstance().login("1001", LoginType.Login);

        OcrService.INSTANCE.startOcr(activity).subscribe(results::add);
        waitForResult();

        // The server keys orders by order id and stores the uid that opened each one, so ocr1 must
        // hold the logged-in uid 1001.
        assertEquals("1001", server.state.ocrOrders.get("ocr1"));
        OcrResult result = results.get(0);
        assertFalse(result.getSuccess());
        // A failed result with code -2 and no OcrInfo, which is distinct from the -1 the
        // refused-order test expects.
        assertEquals(-2, result.getCode());
        assertEquals(null, result.getOcrInfo());
    }

    @Test
    public void aRefusedOrderEndsBeforeTheScan() {
        AccountService.getInstance().logout();

        OcrService.INSTANCE.startOcr(activity).subscribe(results::add);
        waitForResult();

        // With no login the order request fails and yields code -1 with the request-failure
        // message, and the server records no order.
        assertEquals(-1, results.get(0).getCode());
        assertEquals("接口请求失败:请先登录", results.get(0).getMessage());
        assertEquals(0, server.state.ocrOrders.size());
    }

    /**
     * Polls for up to 10 seconds. Each pass drains the paused main looper so main-thread callbacks
     * run, then sleeps 20 ms. On timeout it returns quietly, so results.get(0) is what fails.
     */
    private void waitForResult() {
        long end = System.currentTimeMillis() + 10_000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The method cannot throw checked exceptions, so an interrupt fails the test
                // instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
