/*
 * Checks the position bookkeeping of the base adapter when both a header view and a footer are
 * set. The header takes position 0 with view type Integer.MAX_VALUE - 1 and is not part of
 * getData. The footer stays hidden until setFooterShown(true), then adds one item at the end with
 * type Integer.MAX_VALUE.
 */
package com.bx.core.base.list.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The header keeps position 0 as a placeholder hidden from the data, and the footer follows the data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BXBaseAdapterTest {

    @Test
    public void headerPlaceholderStaysFirstAndFooterFollowsTheData() {
        BXBaseAdapter adapter = new BXBaseAdapter(android.R.layout.simple_list_item_1);
        adapter.setFooter(android.R.layout.simple_list_item_1, null);
        // Setting a footer layout does not show it yet.
        assertEquals(false, adapter.getFooterShown());

        adapter.setHeaderView(new View(RuntimeEnvironment.getApplication()));
        adapter.setData(Arrays.<Object>asList("a", "b"), false);

        assertEquals(Arrays.asList("a", "b"), adapter.getData());
        assertEquals(Integer.MAX_VALUE - 1, adapter.getItemViewType(0));
        // Two data items plus the header placeholder; with the footer shown this becomes 4, and
        // the footer sits at index 3.
        assertEquals(3, adapter.getItemCount());

        adapter.setFooterShown(true);
        assertEquals(4, adapter.getItemCount());
        assertEquals(Integer.MAX_VALUE, adapter.getItemViewType(3));
    }
}
