/*
 * Covers two link-PK views inside a FragmentActivity. The round result panel is a dialog fragment
 * built from a FlagRoundResult and an AnimationPoint. After ten seconds of idled clock, its
 * content view must show both scores and the lit-flag text, and it must have called its dismiss
 * callback and left the fragment manager. The seat group view, tapped on its red seat layout, must
 * show a popup with the seat tip that hides itself after about two seconds.
 */
package com.ixrovio.livecommon.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixrovio.livecommon.R;
import com.ixrovio.livecommon.link.dialog.FlagRoundResult;
import com.ixrovio.livecommon.link.dialog.LinkFlagRoundResultPanel;
import com.ixrovio.livecommon.link.widget.AnimationPoint;
import com.ixrovio.livecommon.link.widget.LinkPKSeatGroupView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

/** The seize-flag round result panel and the PK seat popup of a link PK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LinkPanelsTest {

    @Test
    public void theRoundResultShowsBothScoresAndTheLitFlagThenClosesItself() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // 120 and 80 are the scores the panel is expected to show on the left and right.
        FlagRoundResult result = new FlagRoundResult("", "", 120, 80, 2, "WIN", true);
        LinkFlagRoundResultPanel panel =
                LinkFlagRoundResultPanel.Companion.newInstance(result, new AnimationPoint(40, 40, 100, 200));
        AtomicBoolean dismissed = new AtomicBoolean();
        // The callback is a Kotlin function type, so it returns kotlin.Unit.INSTANCE. The
        // AtomicBoolean gives the lambda a flag it can set while the local stays effectively
        // final.
        panel.setDismissCallback(() -> {
            dismissed.set(true);
            return kotlin.Unit.INSTANCE;
        });
        panel.show(activity.getSupportFragmentManager(), "flag_result");
        // Ten seconds runs every delayed step the panel posts within that span, including its own
        // dismissal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        // contentView is still readable after the dismissal, so the texts are checked on it
        // afterwards.
        View content = panel.contentView;
        assertEquals("120", ((TextView) content.findViewById(R.id.tvLeftPkValue)).getText().toString());
        assertEquals("80", ((TextView) content.findViewById(R.id.tvRightPkValue)).getText().toString());
        assertEquals(activity.getString(R.string.livecommon_light_flag),
                ((TextView) content.findViewById(R.id.tvLighten)).getText().toString());
        assertTrue(dismissed.get());
        // No fragment is left under the tag once the panel has closed.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("flag_result"));
    }

    @Test
    public void tappingAnEmptySeatSideShowsTheSeatTipForTwoSeconds() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinkPKSeatGroupView seats = new LinkPKSeatGroupView(activity);
        activity.setContentView(seats);
        // Runs posted main-thread work before the tap.
        shadowOf(Looper.getMainLooper()).idle();

        seats.findViewById(R.id.redSeatLayout).performClick();
        // The shadow application keeps the most recently shown PopupWindow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        assertEquals(activity.getString(R.string.livecommon_pk_seat_tip),
                ((TextView) popup.getContentView().findViewById(R.id.tvPkSeatTip)).getText().toString());

        // 2100 ms is just past two seconds, and by then the popup has closed itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertFalse(popup.isShowing());
    }
}
