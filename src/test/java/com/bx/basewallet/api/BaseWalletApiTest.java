/*
 * Exercises BaseWalletApi against a StubServer with account 6001 logged in, reading outcomes both
 * from the API results and from the server's own state maps. The first test loads the product list
 * and submits orders by product and by free amount, including a refused zero. The second validates
 * a recharge and confirms a Play purchase before and after the server marks its token paid. A
 * balance appears only after a paid confirmation.
 */
package com.bx.basewallet.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bx.basewallet.model.GooglePurchaseConfirm;
import com.bx.basewallet.model.GoogleResponse;
import com.bx.basewallet.model.PayChannelRequest;
import com.bx.basewallet.model.RechargeCheckRequest;
import com.bx.basewallet.model.RechargeCheckResult;
import com.bx.basewallet.model.RechargeInfo;
import com.bx.basewallet.model.RechargeRequest;
import com.bx.basewallet.model.RechargeResponse;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.Flowable;
import io.reactivex.subscribers.TestSubscriber;
import stubserver.StubServer;

/** Recharge: products come from the wallet server, a recharge order stays unpaid, and a Play purchase is credited only once it is paid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseWalletApiTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("6001", LoginType.Login);
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void aRechargeOrderOfAProductOrAWholeAmountStaysUnpaid() {
        // The first product returned for BALANCE_RECHARGE is p6 with amount "60". These values are
        // reused below.
        RechargeInfo info = await(BaseWalletApi.getRechargeInfo(new PayChannelRequest("BALANCE_RECHARGE"))).getResult();
        assertEquals("p6", info.getProductResponseList().get(0).getProductId());
        assertEquals("60", info.getProductResponseList().get(0).getAmount());

        // An order by product id with no amount is created as WAIT_PAY both in the response and on
        // the server, and no balance is credited.
        RechargeResponse order = await(BaseWalletApi.submitRecharge(new RechargeRequest("ALIPAY", "BALANCE_RECHARGE", "p6", null))).getResult();
        assertEquals("WAIT_PAY", order.getState());
        assertEquals("WAIT_PAY", server.state.rechargeOrders.get(order.getOrderNo()).get("state"));
        assertNull(server.state.walletBalances.get("6001"));

        // An order by amount with no product: "12" is stored as 120L, ten times the value entered.
        RechargeResponse free = await(BaseWalletApi.submitRecharge(new RechargeRequest("ALIPAY", "BALANCE_RECHARGE", null, "12"))).getResult();
        assertEquals(120L, server.state.rechargeOrders.get(free.getOrderNo()).get("amount"));
        // The whole ResponseResult is kept rather than getResult, because a refusal is read from
        // isSuccess and the "8001" code.
        ResponseResult<RechargeResponse> zero = await(BaseWalletApi.submitRecharge(new RechargeRequest("ALIPAY", "BALANCE_RECHARGE", null, "0")));
        assertFalse(zero.isSuccess());
        assertEquals("8001", zero.getCode());
    }

    @Test
    public void aPlayPurchaseIsCreditedOnlyOnceItIsPaid() {
        // The two checks differ only in their first argument: "7" fails validation and "6" passes.
        RechargeCheckResult wrong = await(BaseWalletApi.checkRecharge(new RechargeCheckRequest("7", "p6"))).getResult();
        assertFalse(wrong.getPassValidation());
        RechargeCheckResult check = await(BaseWalletApi.checkRecharge(new RechargeCheckRequest("6", "p6"))).getResult();
        assertTrue(check.getPassValidation());

        // One confirm object is used for both attempts, so the second attempt differs only by the
        // server state changed below.
        GooglePurchaseConfirm confirm = new GooglePurchaseConfirm("p6", "token-1", "com.belvilio.gudu", "6001");
        ResponseResult<GoogleResponse> unpaid = await(BaseWalletApi.confirmGooglePurchase(confirm));
        // Confirming before the token is paid fails and leaves 6001 with no balance at all.
        assertFalse(unpaid.isSuccess());
        assertNull(server.state.walletBalances.get("6001"));

        // Marking token-1 paid on the server is what turns the same confirmation into a success.
        server.state.paidGooglePurchases.add("token-1");
        GoogleResponse paid = await(BaseWalletApi.confirmGooglePurchase(confirm)).getResult();
        // The confirmation carries the recharge number from the passed check, and the balance
        // becomes 60, the amount listed for p6.
        assertEquals(check.getRechargeNo(), paid.getRechargeNo());
        assertEquals(Long.valueOf(60), server.state.walletBalances.get("6001"));
    }

    /**
     * Blocks on the Flowable the same way as in the settings test. The loop idles the main looper
     * until a value, an error or the 10-second limit, and then the first value is returned.
     */
    private static <T> T await(Flowable<T> flowable) {
        TestSubscriber<T> subscriber = flowable.test();
        long end = System.currentTimeMillis() + 10_000;
        while (subscriber.valueCount() == 0 && subscriber.errorCount() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        subscriber.assertNoErrors();
        return subscriber.values().get(0);
    }
}
