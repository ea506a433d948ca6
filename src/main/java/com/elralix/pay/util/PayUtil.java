/*
 * Polls a payment's outcome after the payment step. startPolling shows a loading dialog and
 * subscribes a 3-second timer; each tick either queries the pay or recharge endpoint, chosen by
 * PayRequestModel.isOrder, or, once the budget is spent, reports failure. The timer and query
 * subscribers all go into payDisposables, so clearing it on success, timeout or release stops the
 * timer and any request in flight together. The dialog and both disposable sets are static, so
 * only one polling session is tracked at a time; release dismisses the dialog and clears both
 * sets.
 */
package com.elralix.pay.util;

import android.app.Activity;
import android.app.Dialog;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.lift.NetSubscriber;
import com.elralix.pay.SimpleSubscriber;
import com.elralix.pay.entity.PayRequestModel;
import com.elralix.pay.entity.QueryPayOrderBean;
import com.elralix.pay.listener.IPayResultListener;
import com.elralix.pay.reposity.model.UnifyPayResponseBean;
import com.velvatra.lux.widget.toast.LuxToast;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import app.pay.PayRequests;

public class PayUtil {
    /**
     * Set by startPolling and nulled only by release; success and timeout dismiss the dialog but
     * keep the reference.
     */
    public static Dialog loadingDialog;
    /**
     * Cleared by PayUtil$1 once a config with pay types arrives, and by release.
     */
    public static CompositeDisposable configDisposables;
    public static CompositeDisposable payDisposables;
    /**
     * Used both as the number of timer ticks and as the starting value that the map in
     * startPolling subtracts from.
     */
    public static int pollCount;

    static {
        AppMethodBeat.i(1225);
        configDisposables = new CompositeDisposable();
        payDisposables = new CompositeDisposable();
        pollCount = 2;
        AppMethodBeat.o(1225);
    }

    public static CompositeDisposable getConfigDisposables() {
        return configDisposables;
    }

    public static CompositeDisposable getPayDisposables() {
        return payDisposables;
    }

    public static Dialog getLoadingDialog() {
        return loadingDialog;
    }

    /**
     * Used by each polling tick when the request is an order; it only forwards to queryPayOrder.
     */
    public static void checkPayOrder(String payId, IPayResultListener listener) {
        AppMethodBeat.i(1221);
        queryPayOrder(payId, listener);
        AppMethodBeat.o(1221);
    }

    public static void checkRechargeOrder(String orderNo, String payNo, IPayResultListener listener) {
        AppMethodBeat.i(1222);
        queryRechargeOrder(orderNo, payNo, listener);
        AppMethodBeat.o(1222);
    }

    /**
     * clear disposes the current members but leaves each set usable, unlike dispose, so a later
     * startPolling can still add subscribers.
     */
    public static void release() {
        AppMethodBeat.i(1214);
        Dialog dialog = loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
            loadingDialog = null;
        }
        CompositeDisposable compositeDisposable = payDisposables;
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        CompositeDisposable compositeDisposable2 = configDisposables;
        if (compositeDisposable2 != null) {
            compositeDisposable2.clear();
        }
        AppMethodBeat.o(1214);
    }

    /**
     * Runs one status query keyed by payId. Only a PAID reply reports success; an unpaid reply or
     * an error leaves the timer to try again or time out.
     */
    public static void queryPayOrder(String payId, IPayResultListener listener) {
        AppMethodBeat.i(1213);
        CompositeDisposable disposables = payDisposables;
        Flowable<QueryPayOrderBean> flowable = PayRequests.queryPayOrder(payId);
        NetSubscriber<QueryPayOrderBean> subscriber = new NetSubscriber<QueryPayOrderBean>() {
            public void handleSuccess(QueryPayOrderBean queryPayOrderBean) {
                AppMethodBeat.i(801);
                super.onSuccess(queryPayOrderBean);
                if (queryPayOrderBean != null && queryPayOrderBean.isSuccess()) {
                    IPayResultListener resultListener = listener;
                    if (resultListener != null) {
                        resultListener.onPaySuccess();
                    }
                    // Disposes the timer as well, so the timeout tick never follows with
                    // onPayFailure.
                    PayUtil.getPayDisposables().clear();
                    if (PayUtil.getLoadingDialog() != null) {
                        PayUtil.getLoadingDialog().dismiss();
                    }
                }
                AppMethodBeat.o(801);
            }

            // The error goes only to the base subscriber. The listener hears nothing, and the next
            // tick or the timeout decides the outcome.
            @Override
            public void onError(Throwable error) {
                AppMethodBeat.i(802);
                super.onError(error);
                AppMethodBeat.o(802);
            }

            @Override
            public void onSuccess(QueryPayOrderBean queryPayOrderBean) {
                AppMethodBeat.i(803);
                handleSuccess(queryPayOrderBean);
                AppMethodBeat.o(803);
            }
        };
        flowable.subscribeWith(subscriber);
        // Adding the subscriber lets a later clear cancel this request if it is still running.
        disposables.add((Disposable) subscriber);
        AppMethodBeat.o(1213);
    }

    /**
     * A null model returns before any dialog appears, and the listener is never called.
     */
    public static void startPolling(Activity activity, PayRequestModel payRequestModel, IPayResultListener listener) {
        AppMethodBeat.i(1207);
        if (payRequestModel == null) {
            AppMethodBeat.o(1207);
            return;
        }
        Dialog showLoading = LuxToast.showLoading(activity);
        loadingDialog = showLoading;
        showLoading.show();
        CompositeDisposable disposables = payDisposables;
        // Every 3 seconds emits what is left of the budget; a non-positive value ends the polling.
        Flowable<Long> flowable = Flowable.intervalRange(0, (long) pollCount, 0, 3, TimeUnit.SECONDS).map(tick -> {
            AppMethodBeat.i(1218);
            // With pollCount 2 the timer emits ticks 0 and 1: tick 0 gives 2 - 0 = 2, so a query
            // starts at once; tick 1, three seconds later, gives 2 - 3 = -1 and ends polling.
            Long remaining = Long.valueOf(PayUtil.pollCount - (tick.longValue() * 3));
            AppMethodBeat.o(1218);
            return remaining;
        }).observeOn(AndroidSchedulers.mainThread());
        SimpleSubscriber<Long> subscriber = new SimpleSubscriber<Long>() {
            public void handleNext(Long remaining) {
                AppMethodBeat.i(657);
                super.onNext(remaining);
                // The timeout path reports a failure, while a confirmed payment reports success
                // (queryPayOrder).
                if (remaining.longValue() <= 0) {
                    IPayResultListener resultListener = listener;
                    if (resultListener != null) {
                        resultListener.onPayFailure();
                    }
                    // Also disposes queries still in flight, so a late reply cannot report success
                    // after this failure.
                    PayUtil.getPayDisposables().clear();
                    if (PayUtil.getLoadingDialog() != null) {
                        PayUtil.getLoadingDialog().dismiss();
                    }
                } else if (payRequestModel.isOrder()) {
                    PayUtil.checkPayOrder(payRequestModel.payId, listener);
                } else {
                    PayUtil.checkRechargeOrder(payRequestModel.orderNo, payRequestModel.payNo, listener);
                }
                AppMethodBeat.o(657);
            }

            @Override
            public void onNext(Long remaining) {
                AppMethodBeat.i(661);
                handleNext(remaining);
                AppMethodBeat.o(661);
            }
        };
        flowable.subscribeWith(subscriber);
        // Keeping the timer in payDisposables lets a successful query, the timeout or release stop
        // it.
        disposables.add((Disposable) subscriber);
        AppMethodBeat.o(1207);
    }

    /**
     * Follows the same flow as queryPayOrder but is keyed by orderNo and payNo, and only a
     * COMPLETE state counts as success.
     */
    public static void queryRechargeOrder(String orderNo, String payNo, IPayResultListener listener) {
        AppMethodBeat.i(1210);
        CompositeDisposable disposables = payDisposables;
        Flowable<UnifyPayResponseBean> flowable = PayRequests.unifyPay(orderNo, payNo);
        NetSubscriber<UnifyPayResponseBean> subscriber = new NetSubscriber<UnifyPayResponseBean>() {
            public void handleSuccess(UnifyPayResponseBean unifyPayResponseBean) {
                AppMethodBeat.i(666);
                super.onSuccess(unifyPayResponseBean);
                if (unifyPayResponseBean != null && unifyPayResponseBean.hasPaySuccess()) {
                    IPayResultListener resultListener = listener;
                    if (resultListener != null) {
                        resultListener.onPaySuccess();
                    }
                    // Stops the timer and any other pending queries, as in queryPayOrder.
                    PayUtil.getPayDisposables().clear();
                    if (PayUtil.getLoadingDialog() != null) {
                        PayUtil.getLoadingDialog().dismiss();
                    }
                }
                AppMethodBeat.o(666);
            }

            // As in queryPayOrder, errors do not reach the listener, and polling goes on until
            // success or timeout.
            @Override
            public void onError(Throwable error) {
                AppMethodBeat.i(671);
                super.onError(error);
                AppMethodBeat.o(671);
            }

            @Override
            public void onSuccess(UnifyPayResponseBean unifyPayResponseBean) {
                AppMethodBeat.i(674);
                handleSuccess(unifyPayResponseBean);
                AppMethodBeat.o(674);
            }
        };
        flowable.subscribeWith(subscriber);
        disposables.add((Disposable) subscriber);
        AppMethodBeat.o(1210);
    }
}
