/*
 * Delivers a gift highlight chat message into a live room and waits for two things together: the
 * highlight's diamond view shown over the room and the highlight guide dialog open. Before that,
 * the guide's shown count is preset to 2, and a tiny PNG is served for both image URLs so that
 * their downloads succeed. The last check expects the guide's pending flag to be clear once the
 * guide has been shown.
 */
package com.ixrovio.live.liveroom.giftcontainer.highlight;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.graphics.Bitmap;

import com.ixrovio.baselive.LivePreference;
import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.LiveRoomActivity;
import com.ixrovio.live.liveroom.LiveRoomEntry;
import com.netease.nimlib.LocalChatRoom;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;

/**
 * A gift highlight told to the room: its images downloaded, it shows over the room, and a viewer who
 * has seen two highlights before is shown the highlight guide once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomHighLightTest {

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
    public void aHighlightShowsOverTheRoomAndTheGuideOnTheThird() {
        // A count of 2 stands for a viewer who has already seen two highlights, so this highlight
        // is their third.
        LivePreference.getInstance().setGuideShowCount(2);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 × 4 PNG served from the stub server's /files/ path under both names makes the gift
        // and background downloads succeed.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        entry.server.state.files.put("gift.png", png.toByteArray());
        entry.server.state.files.put("bg.png", png.toByteArray());
        String files = entry.server.baseUrl() + "/files/";

        LiveRoomActivity room = entry.enter("10001").get();
        // The message goes into this room's chat channel, found through the room's imRoomId. Its
        // JSON points both image URLs at the stub server.
        LocalChatRoom.INSTANCE.deliverText(entry.sonaRoom("10001").imRoomId, "a10001", "{\"type\":11467,\"data\":{\"priority\":1,"
                + "\"highLightType\":1,\"giftHighLightInfo\":{\"giftId\":\"13\",\"giftType\":1,\"img\":\""
                + files + "gift.png\",\"diamond\":520},\"show\":{\"showImgUrl\":\""
                + files + "bg.png\",\"animationType\":0}}}");
        // The guide dialog and the shown diamond view must both be there at the same poll.
        TestEnvironment.waitForFrames(() -> entry.fragment(GiftHighLightGuideDialog.class) != null
                && room.findViewById(R.id.giftDiamond) != null && room.findViewById(R.id.giftDiamond).isShown());
        // Once the guide has shown, it must no longer be marked as pending.
        assertFalse(LivePreference.getInstance().isGuideDialogPending());
    }
}
