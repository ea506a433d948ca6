package com.bx.basewallet.recharge;

import com.bx.basewallet.model.OrderPayChannelConfig;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.lift.ResultSubscriber;

import org.jetbrains.annotations.Nullable;

/**
 * Same handling as the channel subscriber inside loadPayChannelConfig. Success stores data as
 * received, and failure and error store null, so observers read null as no config. viewModel must
 * be set before subscribing.
 */
public class RechargeViewModel$7 extends ResultSubscriber<OrderPayChannelConfig> {
    public RechargeViewModel viewModel;

    @Override
    public void onSuccesses(@Nullable OrderPayChannelConfig data) {
        AppMethodBeat.i(2369);
        super.onSuccesses(data);
        handlePayChannelConfig(data);
        AppMethodBeat.o(2369);
    }

    @Override
    public void onFailure(@Nullable String code, @Nullable String message) {
        AppMethodBeat.i(2367);
        super.onFailure(code, message);
        viewModel.payChannelConfig.setValue(null);
        AppMethodBeat.o(2367);
    }

    @Override
    public void onError(Throwable err) {
        AppMethodBeat.i(2368);
        super.onError(err);
        viewModel.payChannelConfig.setValue(null);
        AppMethodBeat.o(2368);
    }

    public void handlePayChannelConfig(@Nullable OrderPayChannelConfig data) {
        AppMethodBeat.i(2366);
        viewModel.payChannelConfig.setValue(data);
        AppMethodBeat.o(2366);
    }
}
