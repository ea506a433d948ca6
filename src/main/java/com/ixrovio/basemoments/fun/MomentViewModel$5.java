package com.ixrovio.basemoments.fun;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.data.response.FunListInfo;
import com.ixrovio.network.XxqResultSubscriber;
import com.velvatra.avenger.base.PatchDispatcher;

public class MomentViewModel$5 extends XxqResultSubscriber {
    MomentViewModel viewModel;

    @Override
    public void onSuccesses(Object data) {
        AppMethodBeat.i(31221);
        handleMoreList((FunListInfo) data);
        AppMethodBeat.o(31221);
    }
    /**
     * Routes through applyFunList with more=true, so the result lands in moreMoments. A null page
     * inside it only clears refreshing.
     */
    public void handleMoreList(FunListInfo data){
        if (PatchDispatcher.dispatch(new Object[]{data},this,false,1753,0).isSupported) {
            return;
        }
        AppMethodBeat.i(31219);
        MomentViewModel.applyFunList(viewModel, data, true);
        AppMethodBeat.o(31219);
    }

    @Override
    public void reportError(String code) {
        if (PatchDispatcher.dispatch(new Object[]{code},this,false,1753,1).isSupported) {
            return;
        }
        AppMethodBeat.i(31220);
        super.reportError(code);
        MomentViewModel.getRefreshing(viewModel).setValue(false);
        AppMethodBeat.o(31220);
    }
}
