package com.ixrovio.basemoments.fun;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.R;
import com.ixrovio.data.response.BaseBean;
import com.ixrovio.basemoments.service.PublishDynamicManager;
import com.ixrovio.network.XxqResultSubscriber;
import com.mivomex.common.toastview.SnackBarUtil;
import com.mivomex.common.util.ResourceUtil;
import com.velvatra.avenger.base.PatchDispatcher;

public class MomentViewModel$6 extends XxqResultSubscriber {
    MomentViewModel viewModel;

    @Override
    public void onSuccesses(Object data) {
        AppMethodBeat.i(31223);
        handleDelete((BaseBean) data);
        AppMethodBeat.o(31223);
    }
    /**
     * Order on success: snackbar, then the publish-success notification, then deleteState true.
     * There is no failure override, so a failed delete never updates deleteState.
     */
    public void handleDelete(BaseBean data){
        if (PatchDispatcher.dispatch(new Object[]{data},this,false,1754,0).isSupported) {
            return;
        }
        AppMethodBeat.i(31222);
        super.onSuccesses(data);
        SnackBarUtil.showNormal(ResourceUtil.getString(R.string.basemoments_delete_success));
        PublishDynamicManager.notifyPublishSuccess();
        MomentViewModel.getDeleteState(viewModel).setValue(true);
        AppMethodBeat.o(31222);
    }
}
