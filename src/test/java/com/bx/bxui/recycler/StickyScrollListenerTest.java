/*
 * Lays out a RecyclerView with two sections, A and B. Each section is a sticky row followed by
 * thirty plain rows. A separate header view sits over the list in a FrameLayout. StickyListAdapter
 * binds every row through one TextDelegate and is given that header. StickyScrollListener, added
 * to the list, sets the header's text and translation on each scroll. The test scrolls by whole
 * and half row heights and checks what the header shows and how far it is moved.
 */
package com.bx.bxui.recycler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elralix.ui.recycleview.stick.StickyItem;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.adapter.delegate.ItemViewDelegate;
import com.velvatra.adapter.entity.MultiItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StickyScrollListenerTest {

    /**
     * A row that starts a section is sticky. Its item type, 1 for sticky and 0 for plain, is the
     * key under which a delegate is registered for it below.
     */
    static class Row implements MultiItemEntity, StickyItem {
        final String text;
        final boolean sticky;

        Row(String text, boolean sticky) {
            this.text = text;
            this.sticky = sticky;
        }

        @Override
        public int getItemType() {
            return sticky ? 1 : 0;
        }

        @Override
        public boolean isSticky() {
            return sticky;
        }
    }

    /**
     * One delegate serves both item types and is also assigned as the adapter's itemDelegate. It
     * writes the row's text into text1 of the platform's single-line list item layout.
     */
    static class TextDelegate implements ItemViewDelegate<Row> {
        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void convert(BaseViewHolder holder, Row item, int position) {
            holder.setText(android.R.id.text1, item.text);
        }
    }

    @Test
    public void theHeaderIsRedrawnForItsSectionAndPushedUpByTheNext() {
        // Adapter positions are A at 0, A1 to A30 at 1 to 30, B at 31, and B1 to B30 at 32 to 61.
        // The 31 looked up below is therefore section B's sticky row.
        List<Row> rows = new ArrayList<>();
        for (String section : new String[]{"A", "B"}) {
            rows.add(new Row(section, true));
            for (int i = 1; i <= 30; i++) {
                rows.add(new Row(section + i, false));
            }
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        frame.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // inflate with false only borrows the frame's layout parameters. Adding the header after
        // the list makes the FrameLayout draw it over the list's top edge.
        View header = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, frame, false);
        frame.addView(header);
        activity.setContentView(frame);

        StickyListAdapter<Row, BaseViewHolder> adapter = new StickyListAdapter<>(rows, header);
        TextDelegate delegate = new TextDelegate();
        adapter.addItemViewDelegate(0, delegate);
        adapter.addItemViewDelegate(1, delegate);
        adapter.itemDelegate = delegate;
        list.setAdapter(adapter);
        list.addOnScrollListener(new StickyScrollListener(header, adapter));
        shadowOf(Looper.getMainLooper()).idle();
        TextView headerText = header.findViewById(android.R.id.text1);
        // Every row and the header use the same layout, and the scroll distances below are
        // multiples of this first row's height h.
        int rowHeight = list.getChildAt(0).getHeight();

        // Row A30 under the header, section B's row half way up into it: the header shows A and
        // is pushed up by as much as B overlaps it.
        list.scrollBy(0, rowHeight * 30 + rowHeight / 2);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals("A", headerText.getText().toString());
        // After 30.5h, B's row top sits at 31h minus 30.5h, which is 0.5h. getBottom() ignores
        // translation, so the header's resting bottom is h. The expected translation is 0.5h minus
        // h, about minus half a row.
        int bTop = list.findViewHolderForAdapterPosition(31).itemView.getTop();
        assertEquals(bTop - header.getBottom(), (int) header.getTranslationY());
        assertEquals(true, header.getTranslationY() < 0);

        // At 31.5h, B's row has passed the top, with B1 onward under the header. No next sticky
        // row overlaps the header, so the header shows B and its translation returns to 0.
        list.scrollBy(0, rowHeight);
        assertEquals("B", headerText.getText().toString());
        assertEquals(0f, header.getTranslationY(), 0f);

        // Back in section A, whose row is not bound again, the header is redrawn from it.
        list.scrollBy(0, -rowHeight * 20);
        // 31.5h minus 20h leaves 11.5h, so row A11 is at the top and the section is A again.
        assertEquals("A", headerText.getText().toString());
    }
}
