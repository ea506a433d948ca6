package com.ixrovio.basemoments.fun;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.data.response.TopicInfo;
import com.ixrovio.network.XxqResultSubscriber;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.ArrayList;

public class MomentViewModel$1 extends XxqResultSubscriber {
    MomentViewModel viewModel;

    @Override
    public void onSuccesses(Object data) {
        AppMethodBeat.i(31195);
        handleTopics((ArrayList) data);
        AppMethodBeat.o(31195);
    }
    /**
     * Publishes the topics first, then derives hasTopics. A null data leaves hasTopics false.
     */
    public void handleTopics(ArrayList<TopicInfo> data){
        if (PatchDispatcher.dispatch(new Object[]{data},this,false,1748,0).isSupported) {
            return;
        }
        AppMethodBeat.i(31193);
        super.onSuccesses(data);
        MomentViewModel.getTopics(viewModel).setValue(data);
        viewModel.hasTopics = data != null && !data.isEmpty();
        AppMethodBeat.o(31193);
    }
}
