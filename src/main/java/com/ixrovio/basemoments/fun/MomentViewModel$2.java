package com.ixrovio.basemoments.fun;

import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.data.response.FunList;
import com.ixrovio.network.XxqResultSubscriber;
import com.velvatra.avenger.base.PatchDispatcher;

public class MomentViewModel$2 extends XxqResultSubscriber {
    MomentViewModel viewModel;

    @Override
    public void onSuccesses(Object data) {
        AppMethodBeat.i(31207);
        handleFunList((FunList) data);
        AppMethodBeat.o(31207);
    }
    /**
     * A null page skips everything here, including the refreshing update and the DrawEnd report.
     * Cursor and hasMore are set before moments so observers see the new paging state.
     */
    public void handleFunList(FunList data){
        if (PatchDispatcher.dispatch(new Object[]{data},this,false,1750,0).isSupported) {
            return;
        }
        AppMethodBeat.i(31205);
        super.onSuccesses(data);
        if (data != null) {
            MomentViewModel.setPageCursor(viewModel, data.anchor);
            MomentViewModel.setHasMore(viewModel, !data.end);
            MomentViewModel.getMoments(viewModel).setValue(data.list);
            // The comment count is posted 1500 ms later on the view model's handler, using the
            // count from this same response.
            MomentViewModel.getHandler(viewModel).postDelayed(() -> postCommentCount(data), 1500);
            // On success refreshing becomes true, on failure false. Observers must read it with
            // that meaning.
            MomentViewModel.getRefreshing(viewModel).setValue(true);
            MomentViewModel.reportDrawEnd(viewModel);
        }
        AppMethodBeat.o(31205);
    }

    private void postCommentCount(FunList data) {
        if (PatchDispatcher.dispatch(new Object[]{data},this,false,1750,2).isSupported) {
            return;
        }
        AppMethodBeat.i(31208);
        MomentViewModel.getCommentCount(viewModel).postValue(data.count);
        AppMethodBeat.o(31208);
    }

    @Override
    public void reportError(String code) {
        if (PatchDispatcher.dispatch(new Object[]{code},this,false,1750,1).isSupported) {
            return;
        }
        AppMethodBeat.i(31206);
        super.reportError(code);
        MomentViewModel.getRefreshing(viewModel).setValue(false);
        // The failure is reported with its code before DrawEnd, so a failed first load still ends
        // the draw measurement.
        Soraka.INSTANCE.error("MOMENT", "MOMENT_FAILED", "XXQ:动态页加载失败", code);
        MomentViewModel.reportDrawEnd(viewModel);
        AppMethodBeat.o(31206);
    }
}
