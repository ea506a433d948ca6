/*
 * Adds a custom-made gift to the gift panel's tab and gives the viewer a balance of 1000. It then
 * enters a room, follows the gift's link to CustomizationGiftPanel, and waits for the panel's
 * list. The list is laid out by hand, the second sculpt is tapped and the gift is sent. Once the
 * server records the reward, the test checks the gift id, the sculpt's style id and the balance,
 * 1000 − 20 − 30 = 950.
 */
package com.ixrovio.live.liveroom.giftcontainer.custommade;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.LiveRoomEntry;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** A custom-made gift: from the gift panel to its own panel, a sculpt chosen and the gift sent, paid at its base and the sculpt's price. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomizationGiftRoomTest {

    private LiveRoomEntry entry;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        entry = new LiveRoomEntry();
        server = entry.server;
        // The starting balance; after the gift's base of 20 and the sculpt's 30 it must fall to
        // 950.
        entry.setBalance(1000);
        // The gift panel's first tab holds the custom-made gift too (trick type 60), its link to its panel.
        JsonObject gift = server.liveroom2.tabGifts.get(1).get(1).getAsJsonObject().deepCopy();
        gift.addProperty("giftId", 501);
        gift.addProperty("trickType", 60);
        JsonObject depict = new JsonObject();
        // This link text is what the panel offers for the gift, and openAddedGiftsLink follows the
        // link to the custom panel.
        depict.addProperty("linkTitle", "去定制");
        gift.add("giftDepict", depict);
        server.liveroom2.tabGifts.get(1).add(gift);
    }

    @After
    public void tearDown() {
        entry.close();
    }

    @Test
    public void aChosenSculptIsSentAndPaidAtItsPrice() {
        entry.enter("10001");
        entry.openAddedGiftsLink();

        CustomizationGiftPanel custom = entry.shown(CustomizationGiftPanel.class);
        RecyclerView[] sculpts = new RecyclerView[1];
        // The lambda stores the list it finds in the array and returns true once one exists.
        TestEnvironment.waitForFrames(() -> (sculpts[0] = recycler(custom.requireView())) != null);
        // Measuring and laying out the list by hand makes it create its rows, so getChildAt(1)
        // below has a view to click.
        sculpts[0].measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        sculpts[0].layout(0, 0, 400, 120);
        // The big sculpt, 30 diamonds on the gift's base of 20.
        sculpts[0].getChildAt(1).performClick();
        custom.requireView().findViewById(R.id.tvSendGift).performClick();
        // Waits until the server has recorded at least one reward.
        TestEnvironment.waitForFrames(() -> !server.liveroom2.rewards.isEmpty());
        JsonObject reward = server.liveroom2.rewards.get(0);
        assertEquals(501, reward.get("giftId").getAsInt());
        assertEquals("sculpt-big", reward.getAsJsonObject("custom").get("styleId").getAsString());
        // 1000 − 20 (base) − 30 (sculpt) = 950.
        assertEquals(950, entry.balance());
    }

    /**
     * Searches depth-first and returns the first RecyclerView at or under view, or null; a view
     * that is not a ViewGroup ends the loop at once.
     */
    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
