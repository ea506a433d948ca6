/*
 * Robolectric tests that drive the PK views by hand and read back what they show. The progress bar
 * is laid out at 400 pixels, drawn onto a bitmap canvas, and reports its split through the draw
 * listener. The seat view is bound three times and its rank, tag and count views are read after
 * each bind. The two footers are fed stage data and checked for visibility. Every view is built
 * from the Robolectric application after setUp has started the test environment.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.ixrovio.baselive.im.msg.PKBuffInfo;
import com.ixrovio.baselive.im.msg.RoomPkInfo;
import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.common.data.bean.AVPKLinkData;
import com.ixrovio.live.liveroom.gamecontainer.link.pk.LiveLinkPKFooter;
import com.velvatra.environment.TestEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The PK bar splits by the two sides' points and tells the indicator where; a PK seat shows its
 * player's rank and tag, the MVP without rank, and the count seat the side's count; the PK footers
 * take a stage without a buff, before or after a side held one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PKViewsTest {

    /**
     * Runs before each test, so the test environment is up before any view reads resources or
     * services.
     */
    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void progressSplitsByPointsAndMovesTheIndicator() {
        PKProgressView bar = new PKProgressView(RuntimeEnvironment.getApplication());
        // The 400-pixel width is the scale for the expected positions below: the middle is 200,
        // and a three-quarter share is 300.
        bar.layout(0, 0, 400, 10);
        // A one-element array lets the lambda write the last drawn x; -1 would remain if no draw
        // reached the listener.
        float[] indicator = {-1f};
        bar.setOnDrawIndicatorListener(x -> {
            indicator[0] = x;
            // The listener is a Kotlin function type, so the Java lambda must return Unit.
            return kotlin.Unit.INSTANCE;
        });
        bar.draw(new Canvas(Bitmap.createBitmap(400, 10, Bitmap.Config.ARGB_8888)));
        // With no points on either side the indicator sits at the middle, 200 of 400.
        assertEquals(200f, indicator[0], 0.01f);

        // The expected 300 is 400 × 300 / (300 + 100), which holds only when the addRight(-50)
        // call leaves the right side at 100.
        bar.addLeft(300);
        bar.addRight(100);
        bar.addRight(-50);
        bar.draw(new Canvas(Bitmap.createBitmap(400, 10, Bitmap.Config.ARGB_8888)));
        assertEquals(300f, indicator[0], 0.01f);

        bar.reset();
        // splitX is read straight after reset with no draw between, so reset itself must put the
        // split back to the middle.
        assertEquals(200f, bar.splitX(), 0.01f);
    }

    @Test
    public void seatShowsRankTagOrCount() {
        VideoLinkPKSeatView seat = new VideoLinkPKSeatView(RuntimeEnvironment.getApplication());
        // The seat info carries the name, an empty second text, the state and a number; the rank
        // shown comes from the third bindSeat argument, not from this number.
        PKLinkSeatInfo player = new PKLinkSeatInfo("ann", "", PKLinkSeatState.Seated, 1);
        // As the assertions show, bindSeat takes the seat info, then the count, then the rank:
        // rank 2 appears as "2".
        seat.bindSeat(player, 0, 2);
        assertSame(player, seat.get());
        assertEquals("2", ((TextView) seat.findViewById(R.id.tvRank)).getText().toString());
        assertEquals(View.VISIBLE, seat.findViewById(R.id.ivSeatTag).getVisibility());

        // An Mvp seat leaves the rank text empty even though rank 1 is passed.
        seat.bindSeat(new PKLinkSeatInfo("bo", "", PKLinkSeatState.Mvp, 2), 0, 1);
        assertEquals("", ((TextView) seat.findViewById(R.id.tvRank)).getText().toString());

        // A null seat makes this a count seat: get returns null, the count 7 fills the count text,
        // and the tag is gone.
        seat.bindSeat(null, 7, 0);
        assertNull(seat.get());
        assertEquals("7", ((TextView) seat.findViewById(R.id.tvCountNum)).getText().toString());
        assertEquals(View.GONE, seat.findViewById(R.id.ivSeatTag).getVisibility());
    }

    @Test
    public void linkPkFooterShowsAPkStageWithNoBuffYet() {
        LiveLinkPKFooter footer = new LiveLinkPKFooter(RuntimeEnvironment.getApplication());
        AVPKLinkData data = new AVPKLinkData();
        // Stage 1 with no buff set is enough to show the footer.
        data.setPkStage(1);
        footer.bindPKData(data);
        assertEquals(View.VISIBLE, footer.getVisibility());
    }

    @Test
    public void footerTakesAStageWithoutBuffAfterASideHeldOne() {
        VideoLinkPKFooter footer = new VideoLinkPKFooter(RuntimeEnvironment.getApplication());
        RoomPkInfo mine = new RoomPkInfo(false, 0, 0, "me", null, null, null);
        RoomPkInfo other = new RoomPkInfo(false, 0, 0, "other", null, null, null);
        // The first update carries a buff held by the "me" side, so the next update starts from a
        // state where a buff was present.
        footer.updatePkState(new AVPKLinkData(1, 0L, 0L, mine, other,
                new PKBuffInfo(1, 0L, 60, "me", 10, "MVP", "", "", "", 0)));
        // Stage 3 arrives with a null buff, and the footer must stay visible when it drops the
        // earlier buff.
        footer.updatePkState(new AVPKLinkData(3, 0L, 0L, mine, other, null));
        assertEquals(View.VISIBLE, footer.getVisibility());
        footer.release();
    }
}
