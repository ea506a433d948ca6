/*
 * showTabs builds three TabInfoBean tabs with the first one selected. It gives them to a
 * TablayoutAdapter with a selected and a normal text colour, and shows the adapter in a
 * RecyclerView set as the content view. The adapter's tab listener forwards each tapped position
 * to selectTab. The tests read the rows back through their view holders and the beans' selected
 * flags.
 */
package com.bx.bxui.tablayout.verticaltablayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.bxui.R;
import com.bx.bxui.tablayout.OnTabSelectListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The vertical tab list: each row shows its tab's title, the selected row shows its indicator,
 * and a tap passed on to selectTab moves the selection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TablayoutAdapterTest {

    private TablayoutAdapter adapter;
    private RecyclerView list;

    private ArrayList<TabInfoBean> showTabs(Activity activity) {
        ArrayList<TabInfoBean> tabs = new ArrayList<>();
        tabs.add(new TabInfoBean("Hot", null, true));
        tabs.add(new TabInfoBean("New", null, false));
        tabs.add(new TabInfoBean("Near", null, false));
        // The raw ArrayList cast bypasses the generic check on the constructor's parameter. The
        // later assertions on tabs show that selection changes these same bean objects.
        adapter = new TablayoutAdapter(activity, (ArrayList) tabs);
        TabItemStyleParam params = new TabItemStyleParam();
        params.setSelectedColor(0xFFFF0000);
        params.setNormalColor(0xFF666666);
        adapter.setTabParams(params);
        // Forwarding to selectTab here is what lets the click test cover the path from a row's
        // click through the listener to the selection.
        adapter.setTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                adapter.selectTab(position);
            }

            @Override
            public void onTabReselected(int position) {
            }
        });
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Idling lets the list lay out, so all three rows have view holders before row() looks
        // them up.
        shadowOf(Looper.getMainLooper()).idle();
        return tabs;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position with no laid-out row, so this
     * helper only works after layout.
     */
    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theTabsShowAndATapSelectsOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<TabInfoBean> tabs = showTabs(activity);

        // All three rows fit on screen, so each one has a bound child view.
        assertEquals(3, list.getChildCount());
        assertEquals("New", ((TextView) row(1).findViewById(R.id.title_view)).getText().toString());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.view_indicator).getVisibility());
        assertEquals(View.GONE, row(2).findViewById(R.id.view_indicator).getVisibility());

        row(2).performClick();
        // Idling lets any layout pass started by the selection change finish before the rows are
        // read again.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(tabs.get(2).isSelected());
        assertFalse(tabs.get(0).isSelected());
        assertEquals(2, adapter.getSelectedPosition());
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.view_indicator).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.view_indicator).getVisibility());
        // The selected row's title is expected in the selected colour given in showTabs.
        assertEquals(0xFFFF0000, ((TextView) row(2).findViewById(R.id.title_view)).getCurrentTextColor());
    }

    @Test
    public void anOutOfRangeSelectionChangesNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<TabInfoBean> tabs = showTabs(activity);

        // Position 3 is one past the last of the three tabs, so the first tab and position 0 stay
        // selected.
        adapter.selectTab(3);

        assertTrue(tabs.get(0).isSelected());
        assertEquals(0, adapter.getSelectedPosition());
    }
}
