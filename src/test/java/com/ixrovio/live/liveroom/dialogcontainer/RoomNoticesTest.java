/*
 * Drives a live room through LiveRoomEntry to check the champion notice. The test enters room
 * 10001, delivers a chat message from a10001 that carries the notice, and checks the
 * ChampionNoticeDialog that the message brings up. It then clicks the notice's button and reads
 * the Intent that the click started. setUp creates the entry and loads the route fixture before
 * any room is entered, and tearDown closes the entry after each test. The navigation is observed
 * through the Robolectric shadow of entry.app, as a queued Intent rather than a real change of
 * screen.
 */
package com.ixrovio.live.liveroom.dialogcontainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrovio.app.R;
import com.ixrovio.live.liveroom.LiveRoomActivity;
import com.ixrovio.live.liveroom.LiveRoomEntry;
import com.ixrovio.live.liveroom.dialogcontainer.championnotice.ChampionNoticeDialog;
import com.ixrovio.router.UniverseRoutesFixture;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The room's notices from its messages: a champion's notice, whose button leads to the champion's room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomNoticesTest {

    /**
     * A fresh entry is made for each test and closed in tearDown, so no room state carries from
     * one test to the next.
     */
    private LiveRoomEntry entry;

    @Before
    public void setUp() throws Exception {
        entry = new LiveRoomEntry();
        // the app's providers: its path replacer leads a link that names no route to the app's route screen
        UniverseRoutesFixture.load();
    }

    @After
    public void tearDown() {
        entry.close();
    }

    @Test
    public void aChampionsNoticeLeadsToTheChampionsRoom() {
        entry.enter("10001");
        // The payload's nextUrl names room 10002 in its query, which is the value checked in the
        // Intent below; the anchor name and content are the exact strings read back from the
        // dialog's text views.
        entry.deliver("10001", "a10001", "{\"type\":11486,\"data\":{\"anchorUid\":\"a10002\","
                + "\"anchorName\":\"阿杰\",\"anchorAvatar\":\"\",\"anchorContent\":\"荣获本周冠军\","
                + "\"nextUrl\":\"xiaoxingqiu://plugin/LivePlugin?liveRoomId=10002\"}}");
        // The dialog is looked up by class; the text assertions need its view, which requireView
        // provides.
        ChampionNoticeDialog notice = entry.shown(ChampionNoticeDialog.class);
        assertEquals("阿杰", ((TextView) notice.requireView().findViewById(R.id.championNoticeNickname)).getText().toString());
        assertEquals("荣获本周冠军", ((TextView) notice.requireView().findViewById(R.id.championNoticeContent)).getText().toString());
        // The click must come after the text checks, because it is what starts the next activity.
        notice.requireView().findViewById(R.id.championNoticeBtn).performClick();

        // getNextStartedActivity returns the oldest Intent not yet taken from the shadow's queue,
        // so it has to be read after the click.
        Intent next = shadowOf(entry.app).getNextStartedActivity();
        // The route resolves to LiveRoomActivity, so the champion's room opens as another live
        // room screen.
        assertEquals(LiveRoomActivity.class.getName(), next.getComponent().getClassName());
        // ARouter.RAW_URI holds the link as given, so only the room id in its query is checked
        // rather than the whole link.
        assertTrue(next.getStringExtra(ARouter.RAW_URI).contains("liveRoomId=10002"));
        // The test ends only after waiting for the notice to no longer be added, so the click is
        // expected to dismiss it as well as navigate.
        TestEnvironment.waitForFrames(() -> !notice.isAdded());
    }
}
