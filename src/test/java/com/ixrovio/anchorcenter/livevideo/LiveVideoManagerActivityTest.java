/*
 * Uses UniverseRoutesFixture.startWithBackend to bring up the environment and stub server, then
 * registers uid 3601 with a session token and logs it in. Each test seeds one JSON recording under
 * that uid and opens LiveVideoManagerActivity. The first test deletes through the row's more
 * button; the second opens the play screen and deletes through its toolbar menu. Both paths pick
 * the second row of a LuxActionSheet and confirm the AlertDialog. List binding and server calls
 * finish asynchronously, so every step waits through TestEnvironment.waitFor. Three helpers locate
 * views by text, by the title id, and inside the action sheet fragment.
 */
package com.ixrovio.anchorcenter.livevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixrovio.anchorcenter.R;
import com.ixrovio.router.UniverseRoutesFixture;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.widget.dialog.LuxActionSheet;
import com.velvatra.lux.widget.toolbar.LuxToolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/**
 * The anchor center's recordings: the anchor's recordings listed from the backend, and one deleted
 * through its row's menu and the confirmation, which takes it off the backend's recordings; a row
 * opens its play page, whose menu deletes it the same way (the list screen hears the removal).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveVideoManagerActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The fixture starts the server itself, unlike the tests that call StubServer.start and
        // ApiHosts.set directly; tearDown still stops it and clears ApiHosts.
        server = UniverseRoutesFixture.startWithBackend(RuntimeEnvironment.getApplication());
        server.unibase.signIn("3601", "Ann");
        server.unibase.sessions.put("token-3601", "3601");
        AccountService.getInstance().login("3601", LoginType.Login);
    }

    @After
    public void tearDown() {
        AccountService.getInstance().logout();
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void aRecordingIsListedAndDeleted() {
        JsonObject video = new JsonObject();
        video.addProperty("id", 71);
        video.addProperty("title", "Evening show");
        video.addProperty("duration", 90);
        // A copy-on-write list, since List.of is immutable and the server's delete removes the
        // entry while the test polls isEmpty.
        server.uniapp.liveVideos.put("3601", new CopyOnWriteArrayList<>(List.of(video)));
        LiveVideoManagerActivity screen = Robolectric.buildActivity(LiveVideoManagerActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rlvLiveVideo);
        // The row only appears after a backend round trip, so it is polled for; recording returns
        // the first child holding tvLiveTitle.
        TestEnvironment.waitFor(() -> recording(list) != null);
        View row = recording(list);
        assertEquals("Evening show", ((TextView) row.findViewById(R.id.tvLiveTitle)).getText().toString());

        row.findViewById(R.id.tvVideoMore).performClick();
        // Waiting for exactly two sheet rows makes sure the sheet has been shown and bound before
        // index 1, its second row, is clicked.
        TestEnvironment.waitFor(() -> sheetRows(screen) != null && sheetRows(screen).getChildCount() == 2);
        sheetRows(screen).getChildAt(1).performClick();
        // The confirmation is taken as the latest dialog shown; clicking its positive button
        // confirms the delete.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Waits for the backend list to empty first and then for the row to vanish, so a timeout
        // shows which step stalled.
        TestEnvironment.waitFor(() -> server.uniapp.liveVideos.get("3601").isEmpty());
        TestEnvironment.waitFor(() -> recording(list) == null);
        assertTrue(server.uniapp.liveVideos.get("3601").isEmpty());
    }

    @Test
    public void thePlayPagesMenuDeletesTheRecording() {
        JsonObject video = new JsonObject();
        // This recording carries no duration property, unlike the one in the first test.
        video.addProperty("id", 72);
        video.addProperty("title", "Morning show");
        server.uniapp.liveVideos.put("3601", new CopyOnWriteArrayList<>(List.of(video)));
        LiveVideoManagerActivity screen = Robolectric.buildActivity(LiveVideoManagerActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rlvLiveVideo);
        TestEnvironment.waitFor(() -> recording(list) != null);

        // Clicking the row starts the play screen, but Robolectric records the intent instead of
        // launching it. The test therefore polls for the intent and builds LiveVideoPlayActivity
        // from it.
        recording(list).performClick();
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the recorded intent, whereas the peek used in the wait
        // leaves it in place.
        Intent started = shadowOf(app).getNextStartedActivity();
        LiveVideoPlayActivity play = Robolectric.buildActivity(LiveVideoPlayActivity.class, started).setup().get();
        LuxToolbar toolbar = play.findViewById(R.id.toolbar);
        assertEquals("Morning show", toolbar.getTitleView().getText().toString());

        // The menu entry is found by its text through a depth-first search of the toolbar.
        withText(toolbar, "···").performClick();
        TestEnvironment.waitFor(() -> sheetRows(play) != null && sheetRows(play).getChildCount() == 2);
        // Same sheet and confirmation path as on the list screen, reached through the play
        // screen's own fragment manager.
        sheetRows(play).getChildAt(1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TestEnvironment.waitFor(() -> server.uniapp.liveVideos.get("3601").isEmpty());
        // The list screen was never reopened, so its row can only disappear if the removal made on
        // the play screen reaches it.
        TestEnvironment.waitFor(() -> recording(list) == null);
    }

    /**
     * Depth-first search that returns the first view, in child order, whose TextView text equals
     * the string; it returns null when none matches. contentEquals compares any CharSequence, such
     * as a Spanned, by content.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first child that contains a tvLiveTitle view, or null when none does; this is
     * what the waits test against.
     */
    private static View recording(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tvLiveTitle) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Scans the activity's support fragments for a LuxActionSheet whose view exists and returns
     * that view's lux_action_sheet_list RecyclerView. It returns null until the sheet's view is
     * created, which the waits rely on.
     */
    private static RecyclerView sheetRows(FragmentActivity screen) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LuxActionSheet && fragment.getView() != null) {
                return fragment.getView().findViewById(com.velvatra.lux.R.id.lux_action_sheet_list);
            }
        }
        return null;
    }
}
