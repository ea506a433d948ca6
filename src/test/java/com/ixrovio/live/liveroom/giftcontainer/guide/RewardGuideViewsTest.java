/*
 * Tests two reward guide views inside a bare FragmentActivity, with no room around them. Time
 * moves forward only through idle(), which runs the main looper's posted work and animations. The
 * shared calls array counts each view's listener callbacks. The send guide test taps the gift
 * button, then checks the bubbles, the combo image and the exit after the count-down. The sing
 * guide test taps close and checks the callbacks and how far the content slid.
 */
package com.ixrovio.live.liveroom.giftcontainer.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.giftcontainer.rewardguide.RewardGuide;
import com.ixrovio.live.liveroom.giftcontainer.rewardguide.RewardGuideType;
import com.ixrovio.live.liveroom.giftcontainer.singreward.GiftSingRewardView;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.utils.LuxScreenUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import kotlin.Unit;

/**
 * The room's reward guides as their components drive them: shown with a guide, the send guide's
 * gift button sends hearts up its bubble column and the guide leaves once its count-down has run
 * out; the sing guide's close button slides it out and tells its component.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardGuideViewsTest {

    private FragmentActivity activity;
    /**
     * calls[0] counts taps on the gift or close button, and calls[1] counts end-of-animation
     * callbacks. JUnit builds a new test instance for each method, so the counts start at zero in
     * every test.
     */
    private final int[] calls = new int[2];

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Builds a guide whose third argument is the text shown on the left. The type chooses between
     * the send and sing guides.
     */
    private static RewardGuide guide(RewardGuideType type) {
        return new RewardGuide("", "7", "Cheer the anchor on", null, type, "");
    }

    private static void idle(long millis) {
        // Moves Robolectric's main looper clock forward by the given time, running every task and
        // animation frame that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void sendGuideBubblesOnTapAndLeavesWhenTimeRunsOut() {
        GiftSendGuideView view = new GiftSendGuideView(activity, null);
        view.setOnGuideClickListener(() -> { calls[0]++; return Unit.INSTANCE; });
        view.setOnEndAnimListener(() -> { calls[1]++; return Unit.INSTANCE; });
        activity.setContentView(view);
        view.showRewardGuide(guide(RewardGuideType.GIFT));
        // Two seconds let the guide's entry run before its text is read.
        idle(2000);
        assertEquals("Cheer the anchor on", ((TextView) view.findViewById(R.id.giftGuideLeftText)).getText().toString());

        view.findViewById(R.id.giftGuideRight).performClick();
        ViewGroup bubbles = view.findViewById(R.id.giftGuideBubble);
        assertEquals(1, calls[0]);
        // After one tap, the bubble column holds two children.
        assertEquals(2, bubbles.getChildCount());
        assertEquals(R.drawable.live_highlight_combo_label,
                shadowOf(((ImageView) view.findViewById(R.id.giftGuideCombo)).getDrawable()).getCreatedFromResId());
        // Ten seconds is past the count-down. By then the bubbles must be cleared, the view hidden
        // with GONE, and the end listener called at least once.
        idle(10000);
        assertEquals(0, bubbles.getChildCount());
        assertEquals(View.GONE, view.getVisibility());
        assertTrue(calls[1] > 0);
    }

    @Test
    public void singGuideClosesFromItsCloseButton() {
        GiftSingRewardView view = new GiftSingRewardView(activity, null);
        view.setOnCloseClickListener(() -> { calls[0]++; return Unit.INSTANCE; });
        view.setOnEndAnimListener(() -> { calls[1]++; return Unit.INSTANCE; });
        activity.setContentView(view);
        view.showRewardGuide(guide(RewardGuideType.SING), true);
        // One second lets the entry run so that the close icon is visible.
        idle(1000);
        View close = view.findViewById(R.id.ivCloseIcon);
        assertEquals(View.VISIBLE, close.getVisibility());

        close.performClick();
        idle(2000);
        assertEquals(1, calls[0]);
        assertTrue(calls[1] > 0);
        // After closing, the left content sits 252 dp to the side. The 0.5 px tolerance allows for
        // float rounding of the dp-to-px conversion.
        assertEquals(LuxScreenUtil.dpToPxF(252f), view.findViewById(R.id.giftGuideLeftContent).getTranslationX(), 0.5f);
    }
}
