/*
 * Binds a copy of the nearest sticky item into a separate header view that sits outside the list,
 * so a scroll listener can show that row pinned above the others. The constructor wraps the header
 * view in a holder tied to this adapter, and itemDelegate must be set before any binding does
 * anything. The listener asks isStickyPosition and findStickyPosition which data row to pin, then
 * calls bindStickyAt, which hands that row to the delegate to draw into the holder.
 */
package com.bx.bxui.recycler;

import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.recycleview.stick.StickyItem;
import com.velvatra.adapter.BaseMultiItemQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.adapter.delegate.ItemViewDelegate;
import com.velvatra.adapter.entity.MultiItemEntity;
import com.velvatra.util.log.LogUtil;

import java.util.List;

/**
 * 用于列表中有某一类或多类item支持sticky并在适配器中需要自定义sticky item的样式的情况
 */
public class StickyListAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> implements StickyScrollListener.StickyHeaderAdapter {

    /**
     * Holder for the pinned header view, reused for every bind so the header is redrawn in place
     * rather than inflated again.
     */
    public final BaseViewHolder stickyHolder;

    /**
     * Draws an item into stickyHolder; while it is null, bindStickyAt does nothing.
     */
    public ItemViewDelegate<T> itemDelegate;

    public StickyListAdapter(List<T> data, View mStickyItemView) {
        super(data);
        AppMethodBeat.i(33673);
        stickyHolder = new BaseViewHolder(mStickyItemView);
        stickyHolder.setAdapter(this);
        AppMethodBeat.o(33673);
    }


    @Override
    public void convert(K holder, T item) {
        AppMethodBeat.i(33681);
        super.convert(holder, item);
        AppMethodBeat.o(33681);
    }

    /**
     * Positions whose item is not sticky are ignored, so the header keeps its last content.
     */
    public void bindStickyAt(int position) {
        AppMethodBeat.i(33686);
        if (itemDelegate != null && isStickyPosition(position)) {
            T item = getItem(position);
            bindStickyEntity(item);
        }
        AppMethodBeat.o(33686);
    }

    /**
     * Walks backward from the first visible row to the closest sticky row at or above it, e.g.
     * with sticky rows 0 and 5, input 8 gives 5 and input 4 gives 0. It returns -1 when the input
     * is outside getItemCount() or no sticky row is found, and logs the elapsed time only in that
     * not-found case.
     */
    public int findStickyPosition(int firstVisiblePosition) {
        AppMethodBeat.i(33678);
        if (firstVisiblePosition < 0 || firstVisiblePosition >= getItemCount()) {
            AppMethodBeat.o(33678);
            return -1;
        }
        int position = firstVisiblePosition;
        long s = System.currentTimeMillis();
        while (position >= 0) {
            if (isStickyPosition(position)) {
                AppMethodBeat.o(33678);
                return position;
            }
            position--;
        }
        LogUtil.log("StickyPosition", (System.currentTimeMillis() - s) + "");
        AppMethodBeat.o(33678);
        return -1;
    }

    public boolean isStickyPosition(int position) {
        AppMethodBeat.i(33675);
        // Checked against mData.size(), not getItemCount(), so any position past the data list
        // counts as not sticky.
        if (position < 0 || position >= mData.size()) {
            AppMethodBeat.o(33675);
            return false;
        }
        T item = mData.get(position);
        boolean b = (item instanceof StickyItem)
                && ((StickyItem) item).isSticky();
        AppMethodBeat.o(33675);
        return b;
    }

    /**
     * Position 0 is passed to the delegate for every item, not the item's real adapter position.
     */
    public void bindStickyEntity(T item) {
        AppMethodBeat.i(33683);
        itemDelegate.convert(stickyHolder, item, 0);
        AppMethodBeat.o(33683);
    }


}
