/*
 * Forwards a long press on a child view to the adapter's item-child long-click listener with the
 * header-adjusted position; holder must be set before the first press.
 */
package com.elralix.ui.recycleview;

import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * RecyclerView item长按监听
 */
public class BaseViewHolderLongClickListener implements View.OnLongClickListener {
    public BaseViewHolder holder;

    @Override
    public boolean onLongClick(View v) {
        AppMethodBeat.i(18510);
        // True, consuming the press, only when a listener exists and reports handling it; the null
        // check short-circuits before the call.
        boolean result = BaseViewHolder.getAdapter(holder).getOnItemChildLongClickListener() != null && BaseViewHolder.getAdapter(holder).getOnItemChildLongClickListener().onItemChildLongClick(BaseViewHolder.getAdapter(holder), v, BaseViewHolder.getItemPosition(holder));
        AppMethodBeat.o(18510);
        return result;
    }
}
