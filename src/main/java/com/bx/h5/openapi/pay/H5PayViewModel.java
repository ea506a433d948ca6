/*
 * Holds the state of one payment screen: the payId from the launch bundle, the channel the screen
 * picked, and two LiveData fields for the pay message and the pay response. requestPayMessage and
 * requestPayResult call H5OpenApi, post the data on success, and post null on any error or
 * failure, which observers treat as no result. Each subscriber is handed to the RxViewModel
 * through addDisposable.
 */
package com.bx.h5.openapi.pay;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.bx.core.utils.RxSchedulersHelper;
import com.bx.h5.openapi.net.H5OpenApi;
import com.bx.h5.openapi.net.PayMessageMo;
import com.bx.h5.openapi.net.PayResultMo;
import com.bx.repository.UserManager;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.bx.repository.viewmodel.RxViewModel;
import com.velvatra.lux.widget.toast.LuxToast;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class H5PayViewModel extends RxViewModel {

    /**
     * Null is a valid value here and is posted when a request fails.
     */
    public MutableLiveData<PayMessageMo> payMessageData;
    public MutableLiveData<PayResultMo> payResultData;
    /**
     * Read once from the launch bundle; it stays null if the bundle is absent or has no payId.
     */
    public String payId;
    /**
     * Set by the screen whenever a channel is chosen, and retryPay sends whatever value is here at
     * that moment.
     */
    public String payChannel;

    public H5PayViewModel(@NonNull Application application) {
        super(application);
        AppMethodBeat.i(5246);
        payMessageData = new MutableLiveData<>();
        payResultData = new MutableLiveData<>();
        AppMethodBeat.o(5246);
    }

    public void initFromBundle(Bundle bundle) {
        AppMethodBeat.i(5247);
        if (bundle != null) {
            // Bundle.getString returns null for a missing key, so callers check payId with
            // TextUtils.isEmpty.
            this.payId = bundle.getString("payId");
        }
        AppMethodBeat.o(5247);
    }

    public void setPayChannel(String channel) {
        this.payChannel = channel;
    }

    public void requestPayMessage(Context context) {
        AppMethodBeat.i(5249);
        if (TextUtils.isEmpty(payId)) {
            LuxToast.showShortWithoutIcon("支付信息获取失败");
            AppMethodBeat.o(5249);
            return;
        }
        // The loading transformer is built from the given context. The pay request below does not
        // use one.
        Flowable<ResponseResult<PayMessageMo>> observable = H5OpenApi.queryPayMessage(payId).compose(RxSchedulersHelper.getLoadingTransformer(context));
        ResultSubscriber<PayMessageMo> subscriber = new ResultSubscriber<PayMessageMo>() {
            public void onResult(PayMessageMo data) {
                AppMethodBeat.i(5223);
                // setValue is LiveData's main-thread setter, so this callback has to arrive on the
                // main thread.
                payMessageDataOf(H5PayViewModel.this).setValue(data);
                AppMethodBeat.o(5223);
            }

            @Override
            public void onError(@NotNull Throwable ex) {
                AppMethodBeat.i(5226);
                super.onError(ex);
                // Posting null tells observers the request ended without data, and the activity
                // ignores null.
                payMessageDataOf(H5PayViewModel.this).setValue(null);
                AppMethodBeat.o(5226);
            }

            @Override
            public void onFailure(@Nullable String code, @Nullable String message) {
                AppMethodBeat.i(5224);
                super.onFailure(code, message);
                payMessageDataOf(H5PayViewModel.this).setValue(null);
                AppMethodBeat.o(5224);
            }

            @Override
            public void onSuccesses(PayMessageMo response) {
                AppMethodBeat.i(5228);
                onResult(response);
                AppMethodBeat.o(5228);
            }
        };
        observable.subscribe(subscriber);
        // addDisposable takes a Disposable, so the subscriber is cast to one after subscribing.
        addDisposable((Disposable) subscriber);
        AppMethodBeat.o(5249);
    }

    public void requestPayResult(String payId, String payChannel) {
        AppMethodBeat.i(5252);
        // Both values must be present. An empty channel, for example when no channel was enabled
        // in the config, shows a toast and sends nothing.
        if (TextUtils.isEmpty(payId) || TextUtils.isEmpty(payChannel)) {
            LuxToast.showShortWithoutIcon("支付信息获取失败");
            AppMethodBeat.o(5252);
            return;
        }
        Flowable<ResponseResult<PayResultMo>> observable = H5OpenApi.pay(payId, payChannel);
        ResultSubscriber<PayResultMo> subscriber = new ResultSubscriber<PayResultMo>() {
            public void onResult(PayResultMo data) {
                AppMethodBeat.i(5234);
                // The response is posted first. The stored balance is then updated only when the
                // server sent a non-empty userBalance.
                payResultDataOf(H5PayViewModel.this).setValue(data);
                if (data != null && !TextUtils.isEmpty(data.userBalance)) {
                    UserManager.getInstance().setBalanceAmount(data.userBalance);
                }
                AppMethodBeat.o(5234);
            }

            @Override
            public void onError(@NotNull Throwable ex) {
                AppMethodBeat.i(5240);
                super.onError(ex);
                // A failed pay request posts null, which leaves the screen open for another try.
                payResultDataOf(H5PayViewModel.this).setValue(null);
                AppMethodBeat.o(5240);
            }

            @Override
            public void onFailure(@Nullable String code, @Nullable String message) {
                AppMethodBeat.i(5238);
                super.onFailure(code, message);
                payResultDataOf(H5PayViewModel.this).setValue(null);
                AppMethodBeat.o(5238);
            }

            @Override
            public void onSuccesses(PayResultMo response) {
                AppMethodBeat.i(5243);
                onResult(response);
                AppMethodBeat.o(5243);
            }
        };
        observable.subscribe(subscriber);
        addDisposable((Disposable) subscriber);
        AppMethodBeat.o(5252);
    }

    /**
     * Each call sends a fresh pay request with the stored payId and payChannel; no earlier
     * response is reused.
     */
    public void retryPay() {
        AppMethodBeat.i(5250);
        requestPayResult(payId, payChannel);
        AppMethodBeat.o(5250);
    }

    public MutableLiveData<PayMessageMo> getPayMessageData() {
        return payMessageData;
    }

    public MutableLiveData<PayResultMo> getPayResultData() {
        return payResultData;
    }

    public String getPayId() {
        return payId;
    }

    public String getPayChannel() {
        return payChannel;
    }

    /**
     * These static accessors let the anonymous subscribers reach the LiveData fields through an
     * explicit instance.
     */
    public static MutableLiveData<PayMessageMo> payMessageDataOf(H5PayViewModel viewModel) {
        return viewModel.payMessageData;
    }

    public static MutableLiveData<PayResultMo> payResultDataOf(H5PayViewModel viewModel) {
        return viewModel.payResultData;
    }
}
