/*
 * Keeps the owner's floating header in step with scrolling. On each scroll event it passes the
 * owner's header view, the list and the stored headerIndex to updateHeaderVisibility, which
 * decides from the visible positions whether to show it.
 */
package com.velvatra.paradigm.dataview;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class HeaderScrollListener extends RecyclerView.OnScrollListener {
    LegoPTRHeaderRecyclerDView owner;
    int headerIndex;
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if(PatchDispatcher.dispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, false, 7073, 0).isSupported){ return;}
        AppMethodBeat.i(43092);
        owner.updateHeaderVisibility(LegoPTRHeaderRecyclerDView.getHeaderView(owner), recyclerView, headerIndex, dx, dy);
        AppMethodBeat.o(43092);
    }
}
