/*
 * Tests the room header's contribute row, top list, notice entry and headlines against a stub
 * backend. Before entering room 10001, each test seeds the backend: gift sends made through
 * give(), a noble flag, a notice or a competition. It then waits for the expected header text to
 * appear. openDailyList taps the row and the daily tab, and lays out the daily page's list until
 * it shows the wanted number of rows. The noble test confirms the secret switch and expects the
 * viewer's row to show the hidden label and the backend to record the UID.
 */
package com.ixrovio.live.liveroom.headercontainer.secondarytoppanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * The header's contribute row counts the diamonds of the gifts sent in the room, and its tap opens the
 * room's top list, whose daily page ranks the senders by what they gave and where a noble may hide; the
 * row's notice entry shows the anchor's notice, and its headlines the anchor's places in competitions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TopListRoomTest {

    private LiveRoomEntry entry;
    /**
     * Each test assigns this from entry.enter, and openDailyList reads the room's views through
     * it.
     */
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
        // Gifts worth 520 and 10 give the row's total of 530.
        give("5002", 13, 520);
        give(LiveRoomEntry.UID, 12, 10);
        room = entry.enter("10001");
        TestEnvironment.waitForFrames(() -> entry.shownText("贡献榜 530") != null);
        RecyclerView list = openDailyList(2);
        // The larger giver must come first.
        assertEquals("Bob", name(list.getChildAt(0)));
        assertEquals("Ann", name(list.getChildAt(1)));
    }

    @Test
    public void aNoblesSecretSwitchHidesThemOnTheList() throws Exception {
        entry.server.unibase.signIn("5002", "Bob");
        give("5002", 13, 520);
        give(LiveRoomEntry.UID, 12, 10);
        JsonObject noble = new JsonObject();
        noble.addProperty("status", 1);
        // A noble status of 1 on this device's account allows the secret switch.
        entry.server.unibase.accounts.get(LiveRoomEntry.UID).add("noble", noble);
        room = entry.enter("10001");
        TestEnvironment.waitForFrames(() -> entry.shownText("贡献榜 530") != null);
        RecyclerView list = openDailyList(2);

        View secret = entry.fragment(LiveTopListDialog.class).requireView().findViewById(R.id.tvSwitchSecret);
        secret.performClick();
        TestEnvironment.waitForFrames(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list still has two rows, but the viewer's row now shows the hidden label. The larger
        // giver stays first.
        TestEnvironment.waitForFrames(() -> secret.isSelected() && list.getChildCount() == 2
                && "神秘人".equals(name(list.getChildAt(1))));
        assertTrue(entry.server.liveroom1.invisibleOnTopLists.contains(LiveRoomEntry.UID));
        assertEquals("Bob", name(list.getChildAt(0)));
    }

    @Test
    public void theNoticeEntryShowsTheAnchorsNotice() throws Exception {
        JsonObject notice = new JsonObject();
        notice.addProperty("title", "开播时间");
        notice.addProperty("notice", "每晚八点见");
        notice.addProperty("status", 1);
        entry.server.liveroom1.notices.put("10001", notice);
        room = entry.enter("10001");
        TestEnvironment.waitForFrames(() -> entry.shownText("贡献榜") != null);
        // Tapping the notice entry opens a popup, which is checked through the app shadow's latest
        // PopupWindow.
        room.get().findViewById(R.id.tvShowNotice).performClick();
        TestEnvironment.waitForFrames(() -> {
            PopupWindow popup = shadowOf(entry.app).getLatestPopupWindow();
            return popup != null && popup.isShowing()
                    && "每晚八点见".equals(text(popup.getContentView(), R.id.tvNoticeContent))
                    && "开播时间".equals(text(popup.getContentView(), R.id.tvNoticeTitle));
        });
        // Dismissing the popup leaves no open window behind when the room closes.
        shadowOf(entry.app).getLatestPopupWindow().dismiss();
    }

    @Test
    public void theHeadlinesShowTheAnchorsPlaceInACompetition() throws Exception {
        JsonObject scores = new JsonObject();
        // Sorted by score, 900 comes before this room's 300, so the headline must show place 2.
        scores.addProperty("10002", 900);
        scores.addProperty("10001", 300);
        JsonObject competition = new JsonObject();
        competition.addProperty("competitionName", "周星争霸");
        competition.addProperty("schemeUrl", "");
        competition.add("scores", scores);
        entry.server.liveroom1.competitions.add(competition);
        room = entry.enter("10001");
        TestEnvironment.waitForFrames(() -> entry.shownText("周星争霸 第2名") != null);
    }

    /** Taps the contribute row and the top list's daily tab; the daily page's list once it shows that many rows. */
    private RecyclerView openDailyList(int rows) {
        room.get().findViewById(R.id.contributeLayout).performClick();
        // Single-element arrays let the polling lambdas store results that the outer method reads.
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
            // The list is measured and laid out on every poll, because a RecyclerView binds its
            // rows only after layout.
            list[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
            list[0].layout(0, 0, 1080, 1200);
            // The poll returns false until the list holds exactly the wanted number of rows.
            return list[0].getChildCount() == rows;
        });
        return list[0];
    }

    /** A gift of the room's panel sent by that user, as their device sends it. */
    private void give(String uid, int giftId, long diamonds) throws Exception {
        // Replaces any existing account for that UID and gives it a balance of exactly the gift's
        // worth.
        entry.server.unibase.accounts.put(uid, new com.google.gson.JsonObject());
        entry.server.unibase.accounts.get(uid).addProperty("balance", diamonds);
        // Posts as that UID, so the backend records the send as coming from that user.
        entry.post(uid, "/trade/reward/tab/gift", "{\"giftId\":" + giftId + ",\"count\":1,\"liveRoomId\":\"10001\"}");
    }

    private static String name(View row) {
        return text(row, R.id.txvName);
    }

    /**
     * Reads the text of the TextView with the given id inside a row or popup.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
