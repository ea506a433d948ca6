package com.elralix.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.alipay.sdk.app.PayTask;
import com.elralix.pay.entity.PayRequestModel;
import com.elralix.pay.listener.IPayResultListener;
import com.elralix.pay.util.PayUtil;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.util.app.AppLifecycleManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/** Pay results: the Alipay answer decides the listener's call; polling asks the server for the order's state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BxPayManagerTest {
    private final List<String> results = new CopyOnWriteArrayList<>();
    private final IPayResultListener listener = new IPayResultListener() {
        @Override
        public void onPaySuccess() {
            results.add("success");
        }

        @Override
        public void onPayFailure() {
            results.add("failure");
        }

        @Override
        public void onPayCancel() {
            results.add("cancel");
        }
    };
    private FragmentActivity activity;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        BxPayManager.getInstance().release();
        server.stop();
        ApiHosts.set(null);
    }

    private PayRequestModel alipay() {
        return new PayRequestModel.Builder().setPayChannel("ALIPAY").setAlipayPrepay("sign=1").build();
    }

    @Test
    public void alipayAnswersUnpaidAsFailureAndCancelAsCancel() {
        BxPayManager.getInstance().launchPay(activity, alipay(), listener);
        waitFor(1);
        assertEquals(List.of("failure"), results);

        PayTask.setNextResult("resultStatus={6001};memo={};result={}");
        BxPayManager.getInstance().launchPay(activity, alipay(), listener);
        waitFor(2);
        assertEquals(List.of("failure", "cancel"), results);
    }

    @Test
    public void aMissingModelFailsAtOnce() {
        BxPayManager.getInstance().launchPay(activity, null, listener);
        assertEquals(List.of("failure"), results);
    }

    @Test
    public void pollingReportsAPaidOrderAndTimesOutOnAnUnpaidOne() {
        server.state.payOrders.put("p1", "PAID");
        PayUtil.startPolling(activity, new PayRequestModel.Builder().setOrder(true).setPayId("p1").build(), listener);
        waitFor(1);
        assertEquals(List.of("success"), results);

        server.state.rechargePayments.put("o2/n2", "PAYING");
        PayRequestModel recharge = new PayRequestModel.Builder().setOrderNo("o2").setPayNo("n2").build();
        PayUtil.startPolling(activity, recharge, listener);
        waitFor(2);
        assertEquals(List.of("success", "failure"), results);
        assertEquals(true, server.requests().contains("POST /recharge/v1/queryRechargeMessage"));
    }

    @Test
    public void aUnionAlipayOrderWithoutPrepayFailsOnlyOnce() {
        PackageInfo alipayApp = new PackageInfo();
        alipayApp.packageName = "com.eg.android.AlipayGphone";
        shadowOf(activity.getPackageManager()).installPackage(alipayApp);
        AppLifecycleManager.getInstance().resumedActivityRef = new WeakReference<>(activity);
        server.state.payOrders.put("p1", "PAID");
        BxPayManager.getInstance().launchPay(activity,
                new PayRequestModel.Builder().setPayChannel("UNION_ALIPAY").setOrder(true).setPayId("p1").build(), listener);
        AppLifecycleManager.getInstance().dispatchBackground();
        AppLifecycleManager.getInstance().dispatchForeground();
        waitFor(2);
        assertEquals(List.of("failure"), results);
    }

    private void waitFor(int count) {
        long end = System.currentTimeMillis() + 10_000;
        while (results.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
