/*
 * Multi-type list adapter for search results that renders users, live rooms and related entries
 * through delegates keyed by item view type, and reports bound items to an optional exposure
 * listener.
 */
package com.selmebex.search;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.live.data.HomeItemInfo;
import com.ixrovio.lux.live.holder.LiveItemViewHolder;
import com.ixrovio.lux.live.track.ExposeListener;
import com.velvatra.adapter.BaseMultiItemQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;

import java.util.List;

public class SearchListAdapter extends BaseMultiItemQuickAdapter<HomeItemInfo, BaseViewHolder> {

    private ExposeListener exposeListener = null;

    public SearchListAdapter(List data) {
        super(data);
        AppMethodBeat.i(699);
        // View types 0, 101 and 11 select the user, live item and related delegates; no other type
        // is registered here.
        addItemViewDelegate(0, SearchUserViewHolder.create());
        addItemViewDelegate(101, new LiveItemViewHolder());
        addItemViewDelegate(11, SearchRelateViewHolder.Companion.newInstance());
        AppMethodBeat.o(699);
    }

    public void setExposeListener(ExposeListener exposeListener) {
        this.exposeListener = exposeListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeItemInfo item) {
        AppMethodBeat.i(701);
        super.convert(holder, item);
        // A negative position means the holder is not attached to a row, so nothing is reported;
        // the item is re-read by position instead of taken from the parameter.
        if (exposeListener != null && holder.getAdapterPosition() >= 0) {
            HomeItemInfo info = getItem(holder.getAdapterPosition());
            if (info != null) {
                exposeListener.onExpose(holder.getAdapterPosition(), info);
            }
        }
        AppMethodBeat.o(701);
    }
}
