package com.ixrovio.basemoments.fun;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.data.api.BaseMomentsApi;
import com.ixrovio.data.response.BaseBean;
import com.ixrovio.network.XxqResultSubscriber;
import com.ixrovio.userinfo.provider.LoginManager;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * Sends the unfollow only after a login success. viewModel and userId must be set before the
 * callback runs, or the request uses null.
 */
public class MomentViewModel$9 extends LoginManager.SimpleLoginListener {
    MomentViewModel viewModel;
    String userId;

    @Override
    public void onLoginSuccess() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1759, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(31232);
        super.onLoginSuccess();
        viewModel.addDisposable(BaseMomentsApi.INSTANCE.unfollowUser(userId)
                .subscribeWith(new XxqResultSubscriber() {
                    @Override
                    public void onSuccesses(Object data) {
                        AppMethodBeat.i(31231);
                        handleUnfollow((BaseBean) data);
                        AppMethodBeat.o(31231);
                    }
                    public void handleUnfollow(BaseBean data){
                        if (PatchDispatcher.dispatch(new Object[]{data},this,false,1758,0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(31230);
                        // Unfollow only publishes false, with no toast, unlike follow. A failure
                        // leaves attentionState unchanged.
                        MomentViewModel.getAttentionStateLiveData(viewModel).setValue(false);
                        AppMethodBeat.o(31230);
                    }
                }));
        AppMethodBeat.o(31232);
    }
}
