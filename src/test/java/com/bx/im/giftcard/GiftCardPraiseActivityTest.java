/*
 * Opens the gift card praise page for card1, waits for its first state to hide view b6, then
 * clicks z4 to praise the card. The backend's rating for card1 must become true, b6 must show
 * again, and d6 must hold the R.string.g0 text.
 */
package com.bx.im.giftcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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

import stubserver.StubServer;

/** A gift card's receiver praises it: the server keeps the rating and the page shows the result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GiftCardPraiseActivityTest {

    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void praisingACardKeepsTheRatingAndShowsIt() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        Lux.init(RuntimeEnvironment.getApplication(), null);
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("7401", LoginType.Login);
        // giftCardId names the card the page loads and rates.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftCardPraiseActivity.class).putExtra("giftCardId", "card1");
        GiftCardPraiseActivity activity = Robolectric.buildActivity(GiftCardPraiseActivity.class, intent).setup().get();
        // The click waits until b6 is hidden, so the page has applied its first state.
        TestEnvironment.waitFor(() -> activity.findViewById(R.id.b6).getVisibility() == View.GONE);

        activity.findViewById(R.id.z4).performClick();
        // b6 comes back once the praise result is applied.
        TestEnvironment.waitFor(() -> activity.findViewById(R.id.b6).getVisibility() == View.VISIBLE);
        assertTrue(server.bxchat.giftCardRates.get("card1"));
        assertEquals(activity.getString(R.string.g0), ((TextView) activity.findViewById(R.id.d6)).getText().toString());
    }
}
