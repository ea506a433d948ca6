package com.ixrovio.live.liveroom.headercontainer.secondarytoppanel;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.LiveRoomActivity;
import com.ixrovio.live.liveroom.LiveRoomEntry;
import com.ixrovio.live.liveroom.dialogcontainer.toplist.LiveTopListDialog;
import com.ixrovio.live.liveroom.dialogcontainer.toplist.TopListDailyFragment;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The header's contribute row counts the diamonds of the gifts sent in the room, and its tap opens the
 * room's top list, whose daily page ranks the senders by what they gave.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TopListRoomTest {

    private LiveRoomEntry entry;
    private ActivityController<LiveRoomActivity> room;

    @Before
    public void setUp() throws Exception {
        entry = new LiveRoomEntry();
    }

    @After
    public void tearDown() {
        entry.close();
    }

    @Test
    public void theContributeRowOpensTheRoomsDailyList() throws Exception {
        entry.server.unibase.signIn("5002", "Bob");
        give("5002", 13, 520);
        give(LiveRoomEntry.UID, 12, 10);
        room = entry.enter("10001");
        TestEnvironment.waitForFrames(() -> entry.shownText("贡献榜 530") != null);
        room.get().findViewById(R.id.contributeLayout).performClick();

        LiveTopListDialog[] dialog = new LiveTopListDialog[1];
        TestEnvironment.waitForFrames(() -> (dialog[0] = entry.fragment(LiveTopListDialog.class)) != null);
        dialog[0].requireView().findViewById(R.id.tvDayTopList).performClick();
        RecyclerView[] list = new RecyclerView[1];
        TestEnvironment.waitForFrames(() -> {
            for (Fragment page : dialog[0].getChildFragmentManager().getFragments()) {
                if (page instanceof TopListDailyFragment && page.getView() != null
                        && page.requireArguments().getInt("FRAGMENT_TAG") == 1) {
                    list[0] = page.requireView().findViewById(R.id.rlvTopList);
                }
            }
            if (list[0] == null) {
                return false;
            }
            list[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
            list[0].layout(0, 0, 1080, 1200);
            return list[0].getChildCount() == 2;
        });
        assertEquals("Bob", name(list[0].getChildAt(0)));
        assertEquals("Ann", name(list[0].getChildAt(1)));
    }

    /** A gift of the room's panel sent by that user, as their device sends it. */
    private void give(String uid, int giftId, long diamonds) throws Exception {
        entry.server.unibase.accounts.put(uid, new com.google.gson.JsonObject());
        entry.server.unibase.accounts.get(uid).addProperty("balance", diamonds);
        entry.post(uid, "/trade/reward/tab/gift", "{\"giftId\":" + giftId + ",\"count\":1,\"liveRoomId\":\"10001\"}");
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.txvName)).getText().toString();
    }
}
