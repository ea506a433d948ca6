/*
 * Binds GiftPageCellView to gifts made by one helper and reads back the cell's stock label, price
 * label, lock label and image alpha. The helper changes only the gift type, the extra, the fans
 * data and the draw count between cases. TestEnvironment is started on the application before each
 * test so each cell can be built against it.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo;
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftExtra;
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftFans;
import com.velvatra.environment.TestEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A gift panel cell: a free gift shows its stock and "free" as its price, a blind box shows the
 * stock left after draws, and an exclusive fans gift the user may not send yet shows locked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GiftPageCellViewTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
    }

    /**
     * Every gift has id 7, the name Rose and a price of 10; the other fixed arguments stay empty,
     * zero, false or null.
     */
    private static GiftDetailInfo gift(int giftType, GiftExtra extra, GiftFans fans, int drawCount) {
        return new GiftDetailInfo(7, "Rose", "", "", "", 10, null, extra, fans, false, null, null,
                0, giftType, 0, false, drawCount, null, false, null, null, null, null, null);
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    @Test
    public void freeGiftShowsItsStockAndFreePrice() {
        GiftPageCellView cell = new GiftPageCellView(app);
        // Gift type 1 with a stock of 3 in its extra binds as a free gift: its stock shows, the
        // free-get string replaces the price, and there is no lock.
        cell.bindGiftDetail(gift(1, new GiftExtra(3, true, false, null, null, null), null, 0), false);
        assertEquals("3", text(cell, R.id.tvCellCount));
        assertEquals(View.VISIBLE, cell.findViewById(R.id.tvCellCount).getVisibility());
        assertEquals(app.getString(R.string.live_free_gift_get), text(cell, R.id.tvCellGiftPrice));
        assertEquals(View.GONE, cell.findViewById(R.id.tvCellLock).getVisibility());
    }

    @Test
    public void blindBoxCountsDrawsOffItsStock() {
        GiftPageCellView cell = new GiftPageCellView(app);
        // Blind box, type 2: a stock of 5 less 2 draws leaves 3 shown.
        cell.bindGiftDetail(gift(2, new GiftExtra(5, false, false, null, null, null), null, 2), true);
        assertEquals("3", text(cell, R.id.tvCellCount));
        // The same cell is bound again: a stock of 1 less 4 draws leaves nothing to show, so the
        // count hides and the price text shows 10.
        cell.bindGiftDetail(gift(2, new GiftExtra(1, false, false, null, null, null), null, 4), true);
        assertEquals(View.GONE, cell.findViewById(R.id.tvCellCount).getVisibility());
        assertEquals("10", text(cell, R.id.tvCellGiftPrice));
    }

    @Test
    public void lockedFansGiftShowsTheLock() {
        GiftPageCellView cell = new GiftPageCellView(app);
        // With GiftFans(true, 0) and no extra, the cell shows its lock, dims the image to half
        // alpha and shows the free-gift string as its price.
        cell.bindGiftDetail(gift(1, null, new GiftFans(true, 0), 0), false);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.tvCellLock).getVisibility());
        assertEquals(0.5f, cell.findViewById(R.id.ivCellImg).getAlpha(), 0.001f);
        assertEquals(app.getString(R.string.live_free_gift), text(cell, R.id.tvCellGiftPrice));
    }
}
