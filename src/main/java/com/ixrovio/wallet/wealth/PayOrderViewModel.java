/*
 * Backs a pay-order screen: loadPayChannels fetches the payment channel configuration for an
 * order, and requestPay submits the payment through a gateway, both via WalletApi. Each request is
 * subscribed with an anonymous XxqResultSubscriber whose callbacks write into LiveData that the
 * screen observes. Each subscription is passed to addDisposable. Channel results land in
 * channelConfigLiveData and pay results in payResultLiveData; requestPay failures are shown as a
 * toast instead.
 */
package com.ixrovio.wallet.wealth;

import android.app.Application;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.network.XxqResultSubscriber;
import com.ixrovio.wallet.data.ChannelBizType;
import com.ixrovio.wallet.data.api.WalletApi;
import com.ixrovio.wallet.data.request.OrderPayChannelConfig;
import com.ixrovio.wallet.data.request.WalletPayChannel;
import com.ixrovio.wallet.data.response.PayResultInfo;
import com.bx.repository.viewmodel.RxViewModel;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.widget.toast.LuxToast;

public class PayOrderViewModel extends RxViewModel {

    private MutableLiveData<OrderPayChannelConfig> channelConfigLiveData;
    private MutableLiveData<WalletPayChannel> payChannelLiveData;
    private MutableLiveData<PayResultInfo> payResultLiveData;

    /**
     * All three LiveData objects are created here, so the getters never return null; they start
     * without a value.
     */
    public PayOrderViewModel(Application application) {
        super(application);
        AppMethodBeat.i(41744);
        channelConfigLiveData = new MutableLiveData<>();
        payChannelLiveData = new MutableLiveData<>();
        payResultLiveData = new MutableLiveData<>();
        AppMethodBeat.o(41744);
    }

    public MutableLiveData<OrderPayChannelConfig> getChannelConfigLiveData() {
        return channelConfigLiveData;
    }

    public MutableLiveData<WalletPayChannel> getPayChannelLiveData() {
        return payChannelLiveData;
    }

    public MutableLiveData<PayResultInfo> getPayResultLiveData() {
        return payResultLiveData;
    }

    public void requestPay(String gatewayId, String orderId) {
        if (PatchDispatcher.dispatch(new Object[]{gatewayId, orderId}, this, false, 2359, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(41752);
        // Unlike the subscriber in loadPayChannels, this one is built with the no-argument
        // constructor.
        XxqResultSubscriber<PayResultInfo> subscriber = new XxqResultSubscriber<PayResultInfo>() {
            @Override
            public void onSuccesses(PayResultInfo payResultInfo) {
                AppMethodBeat.i(41726);
                // Success goes through onPayResult, so the patch check and super.onSuccesses run
                // before the value is published.
                onPayResult(payResultInfo);
                AppMethodBeat.o(41726);
            }

            public void onPayResult(PayResultInfo orderPayChannelConfig) {
                if (PatchDispatcher.dispatch(new Object[]{orderPayChannelConfig}, this, false, 2357, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(41723);
                super.onSuccesses(orderPayChannelConfig);
                // LiveData.setValue must be called on the main thread, so this callback has to be
                // delivered there.
                payResultOf(PayOrderViewModel.this).setValue(orderPayChannelConfig);
                AppMethodBeat.o(41723);
            }

            @Override
            public void onError(Throwable t) {
                if (PatchDispatcher.dispatch(new Object[]{t}, this, false, 2357, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(41725);
                super.onError(t);
                // Only a non-empty message is toasted; payResultLiveData is left unchanged, so
                // observers get no signal of the failure.
                if (!TextUtils.isEmpty(t.getMessage())) {
                    LuxToast.show(t.getMessage());
                }
                AppMethodBeat.o(41725);
            }
        };
        // subscribeWith returns the same subscriber, which is registered through addDisposable.
        addDisposable(WalletApi.INSTANCE.payOrder(gatewayId, orderId).subscribeWith(subscriber));
    AppMethodBeat.o(41752);
    }

    public void loadPayChannels(FragmentManager fragmentManager, ChannelBizType bizType, String orderId, String ssoid) {
        if (PatchDispatcher.dispatch(new Object[]{fragmentManager, bizType, orderId, ssoid}, this, false, 2359, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(41753);
        XxqResultSubscriber<OrderPayChannelConfig> subscriber = new XxqResultSubscriber<OrderPayChannelConfig>(fragmentManager, true, "", true) {
            @Override
            public void onSuccesses(OrderPayChannelConfig orderPayChannelConfig) {
                AppMethodBeat.i(41735);
                onChannelConfig(orderPayChannelConfig);
                AppMethodBeat.o(41735);
            }

            public void onChannelConfig(OrderPayChannelConfig orderPayChannelConfig) {
                if (PatchDispatcher.dispatch(new Object[]{orderPayChannelConfig}, this, false, 2358, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(41731);
                super.onSuccesses(orderPayChannelConfig);
                // A successful load publishes the config and replaces any value left by an earlier
                // call.
                channelConfigOf(PayOrderViewModel.this).setValue(orderPayChannelConfig);
    AppMethodBeat.o(41731);
            }

            @Override
            public void onError(Throwable t) {
                if (PatchDispatcher.dispatch(new Object[]{t}, this, false, 2358, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(41733);
                super.onError(t);
                // A failure publishes null instead of keeping the old value, so observers must
                // treat null as a failed load.
                channelConfigOf(PayOrderViewModel.this).setValue(null);
                AppMethodBeat.o(41733);
            }
        };
        // bizType must not be null because its toString() is sent as the business type; orderId
        // and ssoid are passed through unchanged.
        addDisposable(WalletApi.INSTANCE.queryOrderPayChannelConfig(orderId, bizType.toString(), ssoid).subscribeWith(subscriber));
        AppMethodBeat.o(41753);
    }

    /**
     * Static accessors that the anonymous subscribers call with PayOrderViewModel.this to reach
     * the same LiveData the getters return.
     */
    public static MutableLiveData<OrderPayChannelConfig> channelConfigOf(PayOrderViewModel viewModel) {
        return viewModel.channelConfigLiveData;
    }

    public static MutableLiveData<PayResultInfo> payResultOf(PayOrderViewModel viewModel) {
        return viewModel.payResultLiveData;
    }
}
