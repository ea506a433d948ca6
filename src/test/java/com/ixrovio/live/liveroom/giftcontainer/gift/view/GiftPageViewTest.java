/*
 * Binds a GiftPageView to three plain gifts and checks the FlexboxLayout it fills. The test checks
 * the child count, the line limit passed through from setMaxLines, and that a cell tap passes on
 * the exact object that was bound. A second bind with an empty list then checks what stays on the
 * page. TestEnvironment is started on the application before each test.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.ViewGroup;

import com.google.android.flexbox.FlexboxLayout;
import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo;
import com.velvatra.environment.TestEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A gift panel page: one cell a gift, in as many lines as the panel allows; tapping a cell hands
 * its gift on; an empty page leaves the cells shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GiftPageViewTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
    }

    /**
     * Gifts differ only in id and name, which is enough to tell the tapped one apart.
     */
    private static GiftDetailInfo gift(int id) {
        return new GiftDetailInfo(id, "Gift" + id, "", "", "", 10, null, null, null, false, null, null,
                0, 0, 0, false, 0, null, false, null, null, null, null, null);
    }

    @Test
    public void bindsACellAGiftAndHandsOnTheTappedGift() {
        GiftPageView page = new GiftPageView(app);
        List<GiftDetailInfo> tapped = new ArrayList<>();
        // The listener also gets the cell view; only the gift is kept.
        page.setGiftCellClickListener((gift, cell) -> tapped.add(gift));
        page.setMaxLines(2);
        List<GiftDetailInfo> gifts = Arrays.asList(gift(1), gift(2), gift(3));

        page.bindGifts(120, gifts);
        FlexboxLayout flow = page.findViewById(R.id.flGiftPage);
        assertEquals(3, flow.getChildCount());
        // The FlexboxLayout's max line equals the 2 passed to setMaxLines before binding.
        assertEquals(2, flow.getMaxLine());
        flow.getChildAt(1).performClick();
        assertEquals(1, tapped.size());
        // assertSame shows the listener gets the very instance from the bound list, the second
        // gift for the second cell.
        assertSame(gifts.get(1), tapped.get(0));

        page.bindGifts(120, new ArrayList<>());
        // Binding an empty list does not clear the page: the three cells from the first bind stay.
        assertEquals(3, ((ViewGroup) flow).getChildCount());
    }
}
