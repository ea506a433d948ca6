package com.bx.user.controler.edituserinfo.viewmodel;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.user.net.model.ProvinceMo;
import com.elralix.net.lift.ResultSubscriber;

import java.util.List;

/**
 * Passes the province list to the provinces field of viewModel. That field must be set before a
 * result arrives.
 */
public class EditUserInfoViewModel$3 extends ResultSubscriber {
    public EditUserInfoViewModel viewModel;

    @Override
    public void onSuccesses(Object o) {
        AppMethodBeat.i(8224);
        onSuccess((List) o);
        AppMethodBeat.o(8224);
    }

    public void onSuccess(List<ProvinceMo> provinces) {
        AppMethodBeat.i(8222);
        EditUserInfoViewModel.provincesOf(viewModel).setValue(provinces);
        AppMethodBeat.o(8222);
    }
}
