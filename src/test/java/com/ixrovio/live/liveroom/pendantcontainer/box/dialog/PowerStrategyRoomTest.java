/*
 * Enters a room, delivers a chat text whose JSON names a page in its depict field, and waits for
 * the chat line to render. It then clicks that line's last clickable span and checks that the
 * PowerStrategyDialog's WebView loaded the same address. Each test gets a fresh LiveRoomEntry,
 * which is closed in teardown.
 */
package com.ixrovio.live.liveroom.pendantcontainer.box.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.LiveRoomEntry;
import com.netease.nimlib.LocalChatRoom;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A new user's power assist told in the room's chat: its strategy image opens the power strategy page it names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PowerStrategyRoomTest {

    private LiveRoomEntry entry;

    @Before
    public void setUp() throws Exception {
        entry = new LiveRoomEntry();
    }

    @After
    public void tearDown() {
        entry.close();
    }

    @Test
    public void theChatLinesStrategyImageOpensItsPage() {
        entry.enter("10001");
        String page = "https://h5.app.example/power/strategy";
        // The text goes to the IM room id that the entry's room lookup returns, so it arrives
        // through the same path as a real chat message.
        LocalChatRoom.INSTANCE.deliverText(entry.sonaRoom("10001").imRoomId, "a10001", "{\"type\":11533,\"data\":{"
                + "\"type\":1,\"depict\":\"" + page + "\",\"userInfo\":{\"username\":\"小白\",\"uid\":\"5003\"}}}");
        // Rendering happens over later frames, so frames are pumped until a TextView showing that
        // text exists.
        TestEnvironment.waitForFrames(() -> entry.shownText("能量源榜单") != null);

        TextView line = entry.shownText("能量源榜单");
        ClickableSpan[] clicks = ((Spanned) line.getText()).getSpans(0, line.getText().length(), ClickableSpan.class);
        // The test treats the line's last ClickableSpan as the strategy image's link and calls it
        // directly with the line as the clicked view.
        clicks[clicks.length - 1].onClick(line);
        TestEnvironment.waitForFrames(() -> entry.fragment(PowerStrategyDialog.class) != null);
        WebView web = entry.fragment(PowerStrategyDialog.class).requireView().findViewById(R.id.powerWeb);
        // Robolectric's WebView shadow records the last URL passed to load, so nothing has to be
        // fetched.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }
}
