/*
 * Tests the sculpt and avatar tabs against the customization panel's layout, with no panel class
 * around them. The layout is inflated without a parent and handed to each tab as its container.
 * The tab is bound to a list of options, shown, and laid out at a fixed size, and its list rows
 * are tapped. After each step, the shared CustomGiftInfo from Provider is read to see what the tab
 * applied to the gift. tearDown releases the tab, so every test must assign the tab field.
 */
package com.ixrovio.live.liveroom.giftcontainer.custommade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.baselive.base.Provider;
import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.giftcontainer.custommade.bean.CustomizationTab;
import com.ixrovio.live.liveroom.giftcontainer.custommade.bean.CustomizationTabInfo;
import com.ixrovio.live.liveroom.giftcontainer.custommade.core.tab.AvatarTab;
import com.ixrovio.live.liveroom.giftcontainer.custommade.core.tab.BaseTab;
import com.ixrovio.live.liveroom.giftcontainer.custommade.core.tab.SculptTab;
import com.ixrovio.live.liveroom.giftcontainer.gift.CustomGiftInfo;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The custom-made gift's tabs in the panel's layout: the sculpt tab applies its first sculpt, then
 * the tapped one; the avatar tab applies a tapped avatar and takes it off on a second tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomizationTabsTest {

    private Application app;
    private ViewGroup root;
    /**
     * Set by each test and released in tearDown; a test that left it unset would fail there with a
     * NullPointerException.
     */
    private BaseTab tab;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        // Inflated with no parent, so nothing sizes it until layOut measures it by hand.
        root = (ViewGroup) LayoutInflater.from(app).inflate(R.layout.live_customization_gift_panel, null);
    }

    @After
    public void tearDown() {
        tab.release();
    }

    /**
     * A fixed 1080 by 600 size lets the list lay out and bind its rows.
     */
    private void layOut() {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 600);
    }

    /**
     * onShow runs before layout so the list it adds is measured too; the list is expected inside
     * the root's third child, and the test fails with an AssertionError if none is there.
     */
    private RecyclerView showAndLayOut(BaseTab shown) {
        shown.onShow();
        layOut();
        ViewGroup frame = (ViewGroup) root.getChildAt(2);
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) frame.getChildAt(i);
            }
        }
        throw new AssertionError("no list shown");
    }

    /** Taps the row at position as laid out now (a changed list is laid out again first). */
    private void tap(RecyclerView list, int position) {
        layOut();
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, which is why
        // layOut runs first.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs the work the click posted, so the gift shows the tap's result before it is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fetched again at every check, and it reflects the tab's writes, so the tabs and the test
     * share the same gift data.
     */
    private static CustomGiftInfo gift() {
        return Provider.instance.acquire(CustomGiftInfo.class);
    }

    @Test
    public void sculptTabAppliesTheFirstSculptThenTheTappedOne() {
        tab = new SculptTab();
        tab.setContainer(root);
        // For sculpts the fifth value becomes the gift's expire time: 10 for s1 and 20 for s2.
        tab.bindTab(new CustomizationTab(1, "Sculpt", Arrays.asList(
                new CustomizationTabInfo("s1", "Round", "", "anim-1", 10, 0, false),
                new CustomizationTabInfo("s2", "Square", "", "anim-2", 20, 0, false))));
        RecyclerView list = showAndLayOut(tab);

        // The first sculpt is applied on show alone, before any tap.
        assertEquals("s1", gift().getName());
        assertEquals(10, gift().getExpireTime());

        // Position 1 is s2, which brings in its animation and expire time 20.
        tap(list, 1);
        assertEquals("s2", gift().getName());
        assertEquals("anim-2", gift().getAnimUrl());
        assertEquals(20, gift().getExpireTime());
    }

    @Test
    public void avatarTabAppliesATappedAvatarAndASecondTapTakesItOff() {
        tab = new AvatarTab();
        tab.setContainer(root);
        // Here the fifth value, 30, becomes the gift's sort, the sixth, 5, its gift id, and the
        // icon its thumb.
        CustomizationTabInfo avatar = new CustomizationTabInfo("a1", "Me", "icon-1", null, 30, 5, false);
        tab.bindTab(new CustomizationTab(3, "Avatar", Arrays.asList(avatar)));
        RecyclerView list = showAndLayOut(tab);

        tap(list, 0);
        assertTrue(avatar.getSelect());
        assertEquals(5, gift().getGiftId());
        assertEquals(30, gift().getSort());
        assertEquals("icon-1", gift().getThumbUrl());

        // A second tap on the same avatar deselects it and clears the gift id to 0 and the thumb
        // to an empty string.
        tap(list, 0);
        assertFalse(avatar.getSelect());
        assertEquals(0, gift().getGiftId());
        assertEquals("", gift().getThumbUrl());
    }
}
