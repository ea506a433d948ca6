/*
 * Drives the H5 open platform calls against the rule's server, seeded with a registered app, a
 * payment, gifts and wallet balances for the logged-in user 8001. await subscribes to each
 * Flowable and pumps the main looper until a result arrives. The tests check the authorization
 * code's owner, a refused redirect, the payment message, an unpaid payment state and a gift paid
 * from a wallet.
 */
package com.bx.h5.openapi.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.bx.h5.H5PageRule;
import com.bx.h5.model.SendGiftResultBean;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.subscribers.TestSubscriber;
import stubserver.StubServer;

/** The open platform for H5 games: a registered app gets an authorization code, and its payment is shown and left unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5OpenApiTest {

    @Rule
    public final H5PageRule page = new H5PageRule();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Starting the server also points the API hosts at it.
        server = page.startServer();
        AccountService.getInstance().login("8001", LoginType.Login);
        // App "game-1" is registered with this redirect; authorizing with any other redirect is
        // refused.
        server.state.openApps.put("game-1", "https://game.example/back");
        Map<String, Object> payment = new LinkedHashMap<>();
        payment.put("productDetail", "60 金币");
        payment.put("payAmount", 6.0);
        server.state.openPayments.put("pay-1", payment);
    }

    @Test
    public void aRegisteredAppIsAuthorizedAndItsPaymentStaysUnpaid() {
        OAuth2Mo grant = await(H5OpenApi.authorize("game-1", "code", "https://game.example/back")).getResult();
        // The server keeps each issued code as "uid:appId", here "8001:game-1".
        assertEquals("8001:game-1", server.state.oauthCodes.get(grant.code));
        ResponseResult<OAuth2Mo> refused = await(H5OpenApi.authorize("game-1", "code", "https://other.example/"));
        assertFalse(refused.isSuccess());

        PayMessageMo message = await(H5OpenApi.queryPayMessage("pay-1")).getResult();
        assertEquals("60 金币", message.productDetail);
        assertEquals(6.0, message.payAmount, 0.001);

        // Paying leaves the payment in "WAIT_PAY" and records the paying user's uid on it.
        PayResultMo result = await(H5OpenApi.pay("pay-1", "ALIPAY")).getResult();
        assertEquals("WAIT_PAY", result.state);
        assertEquals("8001", server.state.openPayments.get("pay-1").get("uid"));
    }

    @Test
    public void aGiftIsPaidFromTheWalletItsCurrencyNames() {
        // The gift costs 30 in the "diamond" currency and the user holds 50.
        server.state.openGifts.put("rose", gift("Rose", 30, "diamond"));
        server.state.walletBalances.put("8001", 50L);

        SendGiftResultBean sent = await(H5OpenApi.sendGift("game-1", "rose", "open-9")).getResult();
        assertEquals("Rose", sent.giftName);
        // After the send, 50 - 30 = 20 is left and reported as the text "20".
        assertEquals("20", sent.diamondAmount);
        assertEquals("8001>game-1:open-9:rose", server.state.openGiftsGiven.get(0));

        // A second send needs 30 but only 20 is left, so it fails with code 8050 and the balance
        // stays 20.
        ResponseResult<SendGiftResultBean> poor = await(H5OpenApi.sendGift("game-1", "rose", "open-9"));
        assertEquals("8050", poor.getCode());
        assertEquals(20L, (long) server.state.walletBalances.get("8001"));
    }

    private static Map<String, Object> gift(String name, long price, String currency) {
        Map<String, Object> gift = new LinkedHashMap<>();
        gift.put("name", name);
        gift.put("price", price);
        gift.put("currency", currency);
        return gift;
    }

    /**
     * Subscribes, then idles the main looper for at most 10 seconds until a value or an error
     * arrives.
     */
    private static <T> T await(Flowable<T> flowable) {
        TestSubscriber<T> subscriber = flowable.test();
        long end = System.currentTimeMillis() + 10_000;
        while (subscriber.valueCount() == 0 && subscriber.errorCount() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        // Fails on any error; if nothing arrived before the deadline, reading the first value
        // throws instead.
        subscriber.assertNoErrors();
        return subscriber.values().get(0);
    }
}
