package com.ixrovio.basemoments.fun;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.data.response.FunList;
import com.ixrovio.network.XxqResultSubscriber;
import com.velvatra.avenger.base.PatchDispatcher;

public class MomentViewModel$4 extends XxqResultSubscriber {
    MomentViewModel viewModel;

    @Override
    public void onSuccesses(Object data) {
        AppMethodBeat.i(31218);
        handleAnchors((FunList) data);
        AppMethodBeat.o(31218);
    }
    /**
     * Writes to moreMoments, so the page is appended rather than replacing the list. A null page
     * publishes nothing and leaves cursor and hasMore unchanged.
     */
    public void handleAnchors(FunList data){
        if (PatchDispatcher.dispatch(new Object[]{data},this,false,1752,0).isSupported) {
            return;
        }
        AppMethodBeat.i(31215);
        if (data != null) {
            MomentViewModel.setPageCursor(viewModel, data.anchor);
            MomentViewModel.setHasMore(viewModel, !data.end);
            MomentViewModel.getMoreMoments(viewModel).setValue(data.list);
        }
        AppMethodBeat.o(31215);
    }

    @Override
    public void reportError(String code) {
        if (PatchDispatcher.dispatch(new Object[]{code},this,false,1752,1).isSupported) {
            return;
        }
        AppMethodBeat.i(31216);
        super.reportError(code);
        MomentViewModel.getRefreshing(viewModel).setValue(false);
        AppMethodBeat.o(31216);
    }
}
