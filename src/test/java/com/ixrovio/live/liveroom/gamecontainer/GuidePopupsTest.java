/*
 * Shows each guide popup on a bare FragmentActivity and checks how it is dismissed. Every test
 * goes through show, which calls showPopupWindow, asserts that the popup reports showing, and
 * returns the platform PopupWindow that Robolectric last saw shown, so the test can reach into its
 * content view. The two X-ray guides are checked in one loop over both classes. The flag guide is
 * checked by tapping its content root and then its first child. The seat notice is checked with an
 * explicit dismiss.
 */
package com.ixrovio.live.liveroom.gamecontainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.gamecontainer.avlink.pk.PKLinkSeatNoticePopupWindow;
import com.ixrovio.live.liveroom.gamecontainer.avlink.shark.SharkXRayGuidePopup;
import com.ixrovio.live.liveroom.gamecontainer.link.flag.LiveLinkFlagGuidePopup;
import com.ixrovio.live.liveroom.gamecontainer.link.shark.LiveSharkXRayGuidePopup;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.popup.BasePopupWindow;

import com.velvatra.environment.TestEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The link and PK guide popups: the X-ray guides close from their close button, the flag guide
 * from a tap on itself, and the seat notice shows at the bottom.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GuidePopupsTest {

    /**
     * A new activity is built for each test in setUp, and every popup is attached to it.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        // The environment is started with the application before the activity or any popup is
        // built.
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void xRayGuidesCloseFromTheirButton() {
        // Both X-ray popup classes go through the same assertions; a failure message does not say
        // which one failed, only the array order tells.
        for (BasePopupWindow popup : new BasePopupWindow[]{new SharkXRayGuidePopup(activity), new LiveSharkXRayGuidePopup(activity)}) {
            PopupWindow window = show(popup);
            View close = window.getContentView().findViewById(R.id.btnClose);
            // The close button's parent is shifted up by 4dp; dp2px converts that to pixels for
            // the current density, and a tolerance of 0.5 pixel absorbs rounding.
            assertEquals(LuxScreenUtil.dp2px(-4f), ((View) close.getParent()).getTranslationY(), 0.5f);
            close.performClick();
            assertFalse(popup.isShowing());
        }
    }

    @Test
    public void flagGuideClosesOnTapButNotOutside() {
        LiveLinkFlagGuidePopup popup = new LiveLinkFlagGuidePopup(activity);
        PopupWindow window = show(popup);
        // A click on the content root itself stands for a tap outside the guide's body, and the
        // guide must stay open after it.
        window.getContentView().performClick();
        assertTrue(popup.isShowing());
        ((android.view.ViewGroup) window.getContentView()).getChildAt(0).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void seatNoticeShows() {
        PKLinkSeatNoticePopupWindow popup = new PKLinkSeatNoticePopupWindow(activity);
        show(popup);
        assertTrue(popup.isShowing());
        // The notice is closed directly, because this test checks only that it shows and can be
        // closed.
        popup.dismiss();
        assertFalse(popup.isShowing());
    }

    /**
     * getLatestPopupWindow is read after showPopupWindow, so it returns this popup's window and
     * not one from an earlier pass of the loop.
     */
    private PopupWindow show(BasePopupWindow popup) {
        popup.showPopupWindow();
        assertTrue(popup.isShowing());
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
