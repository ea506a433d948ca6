/*
 * Opens the greeting gift dialog through its router path with a target token of tok9. The dialog
 * loads the two greeting gifts from the stub backend, and the test sends the first one. The
 * backend records the reward and deducts its amount from the sender's cash balance, which the test
 * reads back.
 */
package com.bx.im.gift.greeting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.im.R;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/** The greeting gift dialog from its route: the chat's gifts listed, the first one sent from the balance. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GreetingGiftDialogFragmentTest {

    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void theFirstGreetingGiftIsSentAndPaidFromTheBalance() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        Lux.init(RuntimeEnvironment.getApplication(), null);
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("7521", LoginType.Login);
        // List order matters, because the send button sends the first gift: Rose, with an amount
        // of 2.
        server.bxchat.greetingGifts.add(gift("rose", "Rose", "2"));
        server.bxchat.greetingGifts.add(gift("crown", "Crown", "50"));
        server.state.cashBalances.put("7521", 10.0);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // navigation() on this path returns the fragment instance itself, with to_token and
        // page_type as its arguments.
        GreetingGiftDialogFragment dialog = (GreetingGiftDialogFragment) ARouter.getInstance()
                .build("/message/greetingGiftDialog").withString("to_token", "tok9").withInt("page_type", 0).navigation();
        dialog.showFragment(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        // Gifts load asynchronously, and the list's adapter is set once they arrive.
        TestEnvironment.waitFor(() -> ((RecyclerView) dialog.requireView().findViewById(R.id.R5)).getAdapter() != null);
        // The header text leads with the gift count, 2.
        assertEquals("2 份见面礼可选", ((TextView) dialog.requireView().findViewById(R.id.m9)).getText().toString());
        assertEquals(2, ((RecyclerView) dialog.requireView().findViewById(R.id.R5)).getAdapter().getItemCount());

        dialog.requireView().findViewById(R.id.P7).performClick();
        TestEnvironment.waitFor(() -> !server.bxchat.giftRewards.isEmpty() && !dialog.isAdded());
        // The backend records a reward as sender>receiver:giftId, so this is user 7521 sending
        // rose to tok9.
        assertEquals("7521>tok9:rose", server.bxchat.giftRewards.get(0));
        // 10.0 minus Rose's amount of 2 leaves 8.0.
        assertEquals(8.0, server.state.cashBalances.get("7521"), 0.001);
    }

    /**
     * One greeting gift as a field map, with the amount given as a string.
     */
    private static Map<String, Object> gift(String id, String title, String amount) {
        Map<String, Object> gift = new LinkedHashMap<>();
        gift.put("giftId", id);
        gift.put("title", title);
        gift.put("amount", amount);
        gift.put("giftImg", "");
        return gift;
    }
}
