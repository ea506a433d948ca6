package com.ixrovio.basemoments.fun;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.data.response.FunListInfo;
import com.ixrovio.network.XxqResultSubscriber;
import com.velvatra.avenger.base.PatchDispatcher;

public class MomentViewModel$3 extends XxqResultSubscriber {
    MomentViewModel viewModel;

    @Override
    public void onSuccesses(Object data) {
        AppMethodBeat.i(31211);
        handleFirstPage((FunListInfo) data);
        AppMethodBeat.o(31211);
    }
    /**
     * data must be non-null, since getCount() is read from it. The count is published before the
     * list, so moments observers see the matching count. Success does not touch refreshing here,
     * unlike the other first-page subscriber.
     */
    public void handleFirstPage(FunListInfo data){
        if (PatchDispatcher.dispatch(new Object[]{data},this,false,1751,0).isSupported) {
            return;
        }
        AppMethodBeat.i(31209);
        MomentViewModel.getCommentCount(viewModel).setValue(data.getCount());
        MomentViewModel.applyFunList(viewModel, data, false);
        MomentViewModel.setRecommendAnchors(viewModel, data.getRecommendAnchor());
        // The same list reference is stored and published, so later changes to one are visible
        // through the other.
        MomentViewModel.getRecommendAnchorsLive(viewModel).setValue(MomentViewModel.getRecommendAnchors(viewModel));
        AppMethodBeat.o(31209);
    }

    @Override
    public void reportError(String code) {
        if (PatchDispatcher.dispatch(new Object[]{code},this,false,1751,1).isSupported) {
            return;
        }
        AppMethodBeat.i(31210);
        super.reportError(code);
        MomentViewModel.getRefreshing(viewModel).setValue(false);
        AppMethodBeat.o(31210);
    }
}
