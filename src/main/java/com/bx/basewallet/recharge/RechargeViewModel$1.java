package com.bx.basewallet.recharge;

import com.bx.basewallet.model.RechargeAccountInfo;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.lift.ResultSubscriber;

import org.jetbrains.annotations.Nullable;

/**
 * Subscriber feeding viewModel.accountInfo. viewModel must be assigned before subscribing. Failure
 * and error leave accountInfo null, so observers must treat null as no account info.
 */
public class RechargeViewModel$1 extends ResultSubscriber<RechargeAccountInfo> {
    public RechargeViewModel viewModel;

    @Override
    public void onSuccesses(@Nullable RechargeAccountInfo data) {
        AppMethodBeat.i(2327);
        super.onSuccesses(data);
        handleAccountInfo(data);
        AppMethodBeat.o(2327);
    }

    @Override
    public void onFailure(@Nullable String code, @Nullable String message) {
        AppMethodBeat.i(2324);
        super.onFailure(code, message);
        viewModel.accountInfo.setValue(null);
        AppMethodBeat.o(2324);
    }

    @Override
    public void onError(Throwable err) {
        AppMethodBeat.i(2325);
        super.onError(err);
        viewModel.accountInfo.setValue(null);
        AppMethodBeat.o(2325);
    }

    public void handleAccountInfo(@Nullable RechargeAccountInfo data) {
        AppMethodBeat.i(2323);
        viewModel.accountInfo.setValue(data);
        AppMethodBeat.o(2323);
    }
}
