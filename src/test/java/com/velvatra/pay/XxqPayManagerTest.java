/*
 * Drives XxqPayManager against a stub server that ApiHosts points the app at, signed in as user
 * 4001 with a wallet of 50. The pay helpers build PayParams and hand them to the manager with a
 * callback that writes "paid", or "failed" plus the type, into results. They then pump the main
 * looper until a result arrives or ten seconds pass. The tests read the stub's stored orders and
 * wallet, a balance observer registered on PaySubject, and WxPayProxyActivity's handling of
 * answers. tearDown resets the shared manager and undoes the host override.
 */
package com.velvatra.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.pay.api.model.PayParams;
import com.velvatra.pay.listener.BalanceObserver;
import com.velvatra.pay.listener.PayCallBack;
import com.elralix.pay.entity.PayRequestModel;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** In-app pay: a WeChat payment stays unpaid (no WeChat here); a balance payment is paid from the wallet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XxqPayManagerTest {
    private StubServer server;
    private final List<String> results = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("4001", LoginType.Login);
        // The wallet holds 50, so a payment of 30 leaves 20.
        server.state.walletBalances.put("4001", 50L);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The manager instance outlives each test, so it is reset here.
        XxqPayManager.Companion.getInstance().reset();
        server.stop();
        ApiHosts.set(null);
    }

    private void pay(String channel, String amount) {
        pay(new PayParams.Builder().setPayChannel(channel).setPayAmount(amount).setBizType("recharge").build());
    }

    private void pay(PayParams params) {
        XxqPayManager.Companion.getInstance().pay(activity, params, new PayCallBack() {
            @Override
            public void onPaySuccess() {
                results.add("paid");
            }

            @Override
            public void onPayFailed(int type, Throwable throwable) {
                results.add("failed " + type);
            }
        });
        // Idling runs whatever has been posted to the main looper, and yield gives other threads,
        // such as the stub server's, time between turns. After ten seconds the loop gives up with
        // results empty, and the test's assertion then fails.
        long end = System.currentTimeMillis() + 10_000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
    }

    @Test
    public void aWeChatPaymentStaysUnpaidAndABalancePaymentIsPaid() {
        pay("WEIXIN", "30");
        // The WeChat channel reports failure with type 2 here.
        assertEquals(List.of("failed 2"), results);
        Map<String, Object> order = server.media.payOrders.get("XO1");
        // The order was still created on the server but left unpaid, and the wallet kept its 50.
        assertEquals("WAIT_PAY", order.get("status"));
        assertEquals(50L, (long) server.state.walletBalances.get("4001"));

        // Cleared so the next pay() waits for the balance payment's own result.
        results.clear();
        pay("BALANCE", "30");
        assertEquals(List.of("paid"), results);
        // 50 - 30 = 20: the amount was taken from the wallet.
        assertEquals(20L, (long) server.state.walletBalances.get("4001"));
    }

    @Test
    public void aBalancePaymentShowsTheNewBalance() {
        List<Long> shown = new ArrayList<>();
        BalanceObserver observer = balance -> shown.add(balance.getBalanceDiamond());
        PaySubject.Companion.getInstance().addBalanceObserver(observer);
        try {
            pay(new PayParams.Builder().setPayChannel("BALANCE").setPayAmount("30").setBizType("recharge").setEnabled(true).build());
            // pay() stops waiting at the pay result, but the balance update can come later, so
            // this loop also waits for the observer.
            long end = System.currentTimeMillis() + 10_000;
            while (shown.isEmpty() && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.yield();
            }
            assertEquals(List.of("paid"), results);
            assertEquals(List.of(20L), shown);
        } finally {
            // Removed in finally so the shared PaySubject keeps no observer writing into this
            // test's list.
            PaySubject.Companion.getInstance().removeBalanceObserver(observer);
        }
    }

    @Test
    public void theWeChatAnswerScreenReportsPaidOnlyForAnAcceptedAnswer() {
        // Starting a payment gives the manager this callback, which the proxy activity reports to
        // below.
        XxqPayManager.Companion.getInstance().payWithModel(activity, new PayRequestModel.Builder().build(), new PayCallBack() {
            @Override
            public void onPaySuccess() {
                results.add("paid");
            }

            @Override
            public void onPayFailed(int type, Throwable throwable) {
                results.add("failed " + type);
            }
        });
        // Whatever the start reported is discarded; only the proxy's answers count.
        results.clear();
        WxPayProxyActivity proxy = Robolectric.buildActivity(WxPayProxyActivity.class).setup().get();
        PayResp refused = new PayResp();
        refused.errCode = -2;
        // A non-zero errCode reports nothing, and the proxy finishes either way.
        proxy.onResp(refused);
        assertTrue(results.isEmpty());
        assertTrue(proxy.isFinishing());
        PayResp accepted = new PayResp();
        accepted.errCode = 0;
        // errCode 0 reports paid, even though the proxy is already finishing.
        proxy.onResp(accepted);
        assertEquals(List.of("paid"), results);
    }
}
