/*
 * Marks which rows of a multi-item list are sticky: a row is sticky when its item is a StickyItem
 * whose isSticky() is true. A separate holder wraps a header view passed to the constructor.
 * Whenever a sticky row is bound and an item delegate has been set, the same item is also bound
 * into that header holder. findStickyPosition walks back from a position to the nearest sticky
 * row, which StickyScrollListener uses to choose the header.
 */
package com.elralix.ui.recycleview.stick;

import android.util.Log;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseMultiItemQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.adapter.delegate.ItemViewDelegate;
import com.velvatra.adapter.entity.MultiItemEntity;

import java.util.List;

public class StickyListAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> implements StickyScrollListener.StickyHeaderAdapter {

    /**
     * Wraps the external header view rather than a recycled row.
     */
    public BaseViewHolder stickyHolder;
    /**
     * Must be assigned from outside; while it is null, the header is never bound.
     */
    public ItemViewDelegate<T> itemDelegate;

    public StickyListAdapter(List<T> data, View v) {
        super(data);
        AppMethodBeat.i(18764);
        stickyHolder = new BaseViewHolder(v);
        stickyHolder.setAdapter(this);
        AppMethodBeat.o(18764);
    }

    @Override
    public void convert(K holder, T item) {
        AppMethodBeat.i(18773);
        super.convert(holder, item);
        // The last sticky row bound wins, so the header may reflect a row being laid out off
        // screen.
        if (itemDelegate != null && isStickyPosition(holder.getLayoutPosition())) {
            bindStickyHeader(item);
        }
        AppMethodBeat.o(18773);
    }

    public int findStickyPosition(int position) {
        AppMethodBeat.i(18768);
        if (position < 0 || position >= getItemCount()) {
            AppMethodBeat.o(18768);
            return -1;
        } else {
            long start = System.currentTimeMillis();
            // Linear scan toward position 0: with sticky rows at 2 and 6, position 5 returns 2,
            // position 6 returns 6 and position 1 returns -1.
            for (int i = position; i >= 0; --i) {
                if (isStickyPosition(i)) {
                    AppMethodBeat.o(18768);
                    return i;
                }
            }
            // Elapsed milliseconds are logged only when the scan finds no sticky row.
            Log.i("StickyPosition", (System.currentTimeMillis() - start) + "");
            AppMethodBeat.o(18768);
            return -1;
        }
    }

    public boolean isStickyPosition(int position) {
        AppMethodBeat.i(18766);
        // Out-of-range positions count as not sticky rather than throwing.
        if (position >= 0 && position < mData.size()) {
            Object item = mData.get(position);
            boolean isSticky = item instanceof StickyItem && ((StickyItem) item).isSticky();
            AppMethodBeat.o(18766);
            return isSticky;
        } else {
            AppMethodBeat.o(18766);
            return false;
        }
    }

    public void bindStickyHeader(T item) {
        AppMethodBeat.i(18775);
        // The delegate always receives 0 as the position, whatever row the item came from.
        itemDelegate.convert(stickyHolder, item, 0);
        AppMethodBeat.o(18775);
    }
}
