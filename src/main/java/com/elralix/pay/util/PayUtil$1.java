/*
 * Receives the pay-channel config fetched over the network and hands it to configListener. A
 * config with at least one pay type clears PayUtil's config disposables and is passed on. A null
 * config, or one whose payTypes is null or empty, is dropped without notifying the listener. An
 * error passes null to the listener instead. configListener must be assigned before a result
 * arrives, or only the base subscriber sees it.
 */
package com.elralix.pay.util;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.lift.NetSubscriber;
import com.elralix.pay.listener.IPayConfigListener;
import com.elralix.pay.reposity.model.PayChannelConfig;

public final class PayUtil$1 extends NetSubscriber<PayChannelConfig> {
    public IPayConfigListener configListener;

    public void onConfigLoaded(PayChannelConfig payChannelConfig) {
        AppMethodBeat.i(642);
        super.onSuccess(payChannelConfig);
        if (!(payChannelConfig == null || payChannelConfig.payTypes == null || payChannelConfig.payTypes.isEmpty())) {
            PayUtil.getConfigDisposables().clear();
            IPayConfigListener iPayConfigListener = this.configListener;
            if (iPayConfigListener != null) {
                iPayConfigListener.onPayConfig(payChannelConfig);
            }
        }
        AppMethodBeat.o(642);
    }

    @Override
    public void onError(Throwable error) {
        AppMethodBeat.i(644);
        super.onError(error);
        IPayConfigListener iPayConfigListener = this.configListener;
        if (iPayConfigListener != null) {
            iPayConfigListener.onPayConfig((PayChannelConfig) null);
        }
        AppMethodBeat.o(644);
    }

    @Override
    public void onSuccess(PayChannelConfig payChannelConfig) {
        AppMethodBeat.i(648);
        onConfigLoaded(payChannelConfig);
        AppMethodBeat.o(648);
    }
}
