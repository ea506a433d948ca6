/*
 * Checks what TopListPanel shows for a board: the title text and the three avatar slots headFirst,
 * headSecond and headThird. Each show call passes a list of entries, a title and a trailing 0.
 * Slots up to the list's size are visible, and the rest are gone. The second test calls show twice
 * on one panel to check that a later call hides slots an earlier one made visible.
 */
package com.ixrovio.live.pages.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.ixrovio.live.R;
import com.ixrovio.live.pages.api.bean.res.TopListSimpleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** A board card of the live list: its default title, and one avatar shown for each of the top entries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TopListPanelTest {

    @Test
    public void theWeekBoardShowsItsDefaultTitleAndAnAvatarPerEntry() {
        TopListPanel panel = new TopListPanel(RuntimeEnvironment.getApplication());
        panel.showWeekBoard(Arrays.asList(new TopListSimpleInfo("https://img.example/a.png"),
                new TopListSimpleInfo("https://img.example/b.png")), "", 0);

        assertEquals("周星榜", ((TextView) panel.findViewById(R.id.vtTopListName)).getText().toString());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.headFirst).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.headSecond).getVisibility());
        // Two entries: the first two slots show and the third stays gone.
        assertEquals(View.GONE, panel.findViewById(R.id.headThird).getVisibility());

        // With a null list and a given title, the given title replaces the week board's one.
        panel.showRichBoard(null, "土豪榜", 0);
        assertEquals("土豪榜", ((TextView) panel.findViewById(R.id.vtTopListName)).getText().toString());
    }

    @Test
    public void aBoardShownAgainWithFewerEntriesHidesTheAvatarsItNoLongerHas() {
        TopListPanel panel = new TopListPanel(RuntimeEnvironment.getApplication());
        panel.showWeekBoard(Arrays.asList(new TopListSimpleInfo("https://img.example/a.png"),
                new TopListSimpleInfo("https://img.example/b.png"),
                new TopListSimpleInfo("https://img.example/c.png")), "", 0);
        // Three entries make all three slots visible first.
        assertEquals(View.VISIBLE, panel.findViewById(R.id.headThird).getVisibility());

        // One entry after three: only headFirst stays visible, and the two slots the earlier call
        // showed are hidden again.
        panel.showRichBoard(Arrays.asList(new TopListSimpleInfo("https://img.example/d.png")), "", 0);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.headFirst).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.headSecond).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.headThird).getVisibility());
    }
}
