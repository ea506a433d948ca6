/*
 * Links a tab strip to a vertical list through LuxTabWithRecycleViewHelper, with one tab per row.
 * A scroll listener selects the tab of the row at the top, and a click listener scrolls the list
 * to a tapped tab's row with a LinearSmoothScroller. The test puts both views in one vertical page
 * and wires both listeners to the same helper. It then scrolls and clicks, checking which tab is
 * selected and which row leads the list.
 */
package com.velvatra.lux.component.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LuxTabWithRecycleViewHelperTest {

    /**
     * Tab views are read as the children of the tab layout's first child, so index i is tab i's
     * view, as the title check for tab 20 confirms.
     */
    private static boolean tabSelected(LuxTabLayout tabs, int index) {
        return ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).isSelected();
    }

    @Test
    public void theTabFollowsTheListAndATabScrollsTheList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            items.add("item " + i);
        }
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        LuxTabLayout tabs = new LuxTabLayout(activity);
        tabs.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public String getTitle(int index) {
                return "tab " + index;
            }
        });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1, items) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, String item) {
                helper.setText(android.R.id.text1, item);
            }
        });
        // The tabs get a fixed height of 60 and the list takes the rest through its weight, so the
        // list has a real height to lay rows out in.
        page.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));
        page.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        activity.setContentView(page);

        LuxTabWithRecycleViewHelper helper = new LuxTabWithRecycleViewHelper(list, tabs);
        LuxTabWithRecycleViewHelper.TabScrollListener scrollListener = new LuxTabWithRecycleViewHelper.TabScrollListener();
        scrollListener.setHelper(helper);
        list.addOnScrollListener(scrollListener);
        LuxTabWithRecycleViewHelper.TabClickListener clickListener = new LuxTabWithRecycleViewHelper.TabClickListener();
        clickListener.setHelper(helper);
        clickListener.setSmoothScroller(new LinearSmoothScroller(activity));
        tabs.getAdapter().setOnTabClickListener(clickListener);
        // Running the queued main-looper work lets layout finish, so rows exist and the first tab
        // starts selected.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabSelected(tabs, 0));

        int rowHeight = list.getChildAt(0).getHeight();
        // With rows of height h, an offset of 7h + h/2 leaves row 7 at the top, half scrolled, so
        // tab 7 becomes selected and tab 0 loses selection.
        list.scrollBy(0, rowHeight * 7 + rowHeight / 2);
        assertTrue(tabSelected(tabs, 7));
        assertFalse(tabSelected(tabs, 0));

        ((ViewGroup) tabs.getChildAt(0)).getChildAt(20).performClick();
        // Idling runs the smooth scroll the click started; afterwards row 20 is the first visible
        // row and tab 20 is selected.
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayoutManager layoutManager = (LinearLayoutManager) list.getLayoutManager();
        assertEquals(20, layoutManager.findFirstVisibleItemPosition());
        assertTrue(tabSelected(tabs, 20));
        assertEquals("tab 20", ((TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(20)).getText().toString());
    }
}
