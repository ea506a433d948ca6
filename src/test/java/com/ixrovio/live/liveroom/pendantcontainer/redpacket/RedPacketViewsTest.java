/*
 * Binds hand-built RedPacketInfoBean data, parsed with Gson, to LuckyRpView and LostRpView and
 * checks their text views. It also drives RedPacketView's badge through three counts. The packet
 * helper builds one bean shape for every test, and text() reads a TextView's text by id.
 */
package com.ixrovio.live.liveroom.pendantcontainer.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixrovio.baselive.utils.CommonUtils;
import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.common.data.bean.RedPacketInfoBean;
import com.ixrovio.live.liveroom.pendantcontainer.redpacket.view.RedPacketView;
import com.velvatra.environment.TestEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The delayed red packet's result views and the room's red packet pendant: the lucky view shows
 * the user's share, how many packets are left and who got them; the lost view falls back to the
 * "too late" hint; the pendant's badge shows from two packets on and caps at 99+.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RedPacketViewsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
    }

    private static RedPacketInfoBean packet(String title) {
        // Builds 10 packets worth 100 in total, 4 of them already received, this user's share "12"
        // and two receivers. The title field is left out when null, so the fallback can be tested.
        String json = "{\"baseInfo\":{\"senderName\":\"Anchor\",\"amount\":100,\"count\":10"
                + (title == null ? "" : ",\"title\":\"" + title + "\"") + "},"
                + "\"receivedCount\":4,\"userReceiverInfo\":{\"redpacketAmount\":\"12\"},"
                + "\"receiverList\":[{\"name\":\"a\",\"redpacketAmount\":\"30\"},{\"name\":\"b\",\"redpacketAmount\":\"12\"}]}";
        return new Gson().fromJson(json, RedPacketInfoBean.class);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void luckyViewShowsShareLeftPacketsAndWinners() {
        LuckyRpView view = new LuckyRpView(app);
        view.bind(packet(null));
        assertEquals("12", text(view, R.id.tvReceiveStar));
        // The count line is formatted from 10 packets, the amount 100 as a long, the currency name
        // and 6 left, which is 10 minus the 4 received.
        assertEquals(app.getString(R.string.live_room_rp_unfinish, 10, 100L, CommonUtils.INSTANCE.getCurrencyName(), 6),
                text(view, R.id.rpCount));
        assertEquals("Anchor的红包", text(view, R.id.tvName));
        RecyclerView list = view.findViewById(R.id.luckyRecycle);
        // One adapter item for each of the two entries in receiverList.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void lostViewFallsBackToTheTooLateHint() {
        LostRpView view = new LostRpView(app);
        // With no title in baseInfo, the hint falls back to the failed string. Binding again with
        // a title then replaces the hint with it.
        view.bind(packet(null));
        assertEquals(app.getString(R.string.live_room_rp_failed), text(view, R.id.tvHint));
        view.bind(packet("Gone in 3s"));
        assertEquals("Gone in 3s", text(view, R.id.tvHint));
    }

    @Test
    public void pendantBadgeShowsFromTwoAndCapsAt99() {
        RedPacketView pendant = new RedPacketView(app);
        // A count of 1 keeps the badge hidden, matching the rule that it shows only from two
        // packets.
        pendant.showPendant(false, 1);
        assertEquals(View.GONE, pendant.findViewById(R.id.tvRedCount).getVisibility());
        pendant.updateRedCount(42);
        assertEquals("42", text(pendant, R.id.tvRedCount));
        // Any count above 99 is capped, so 150 shows as "99+" while 42 is shown as it is.
        pendant.updateRedCount(150);
        assertEquals("99+", text(pendant, R.id.tvRedCount));
        assertTrue(pendant.getVisibility() == View.VISIBLE);
    }
}
