/*
 * Builds RxJava FlowableTransformers that show a dialog when a Flowable is subscribed and dismiss
 * it when the stream ends or is cancelled. loading creates one cancelable loading dialog through
 * BXDialogHelp and wraps it the way loadingDialog wraps a given dialog; the single-argument form
 * passes cancel as true. Upstream work moves to the io scheduler, while subscription, emissions
 * and the dismissal are routed to the main thread.
 */
package com.bx.im.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.bx.bxui.common.BXDialogHelp;
import com.bx.soraka.trace.core.AppMethodBeat;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxLoading {

    public static <T> FlowableTransformer<T,T> loadingDialog(Dialog dialog) {
        AppMethodBeat.i(44797);
        // Raw types make the cast to FlowableTransformer<T,T> unchecked. The dialog is captured,
        // so every Flowable composed with this transformer shows and dismisses the same instance.
        FlowableTransformer flowableTransform=    flowable -> {
            AppMethodBeat.i(44811);
            // The subscribeOn(io) nearest the source decides where upstream runs. The later
            // subscribeOn(mainThread) puts the subscribe call, and with it doOnSubscribe, on the
            // main thread.
            Flowable flowableSub=flowable.subscribeOn(Schedulers.io())
                    .doOnSubscribe(subscription -> {
                        AppMethodBeat.i(44813);
                        // The dialog is shown only when the current thread's Looper is the main
                        // Looper; on any other thread it is left hidden.
                        if (null == Looper.myLooper() || Looper.myLooper() != Looper.getMainLooper()) {
                            AppMethodBeat.o(44813);
                            return;
                        }
                        if (null != dialog) {
                            dialog.show();
                        }
                        AppMethodBeat.o(44813);
                    }).subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> {
                        AppMethodBeat.i(44812);
                        // doFinally runs once after completion, error or cancellation, and dismiss
                        // is called only when that happens on the main thread.
                        if (null == Looper.myLooper() || Looper.myLooper() != Looper.getMainLooper()) {
                            AppMethodBeat.o(44812);
                            return;
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        AppMethodBeat.o(44812);
                    });
            AppMethodBeat.o(44811);
            return flowableSub;
        };
        AppMethodBeat.o(44797);
        return flowableTransform;
    }

    public static <T> FlowableTransformer<T, T> loading(@NonNull Context canContext) {
        AppMethodBeat.i(44795);
        // Defaults cancel to true.
        FlowableTransformer flowableTransform = loading(canContext,true);
        AppMethodBeat.o(44795);
        return flowableTransform;
    }

    public static <T> FlowableTransformer<T, T> loading(@NonNull Context canContext, boolean cancel) {
        AppMethodBeat.i(44796);

        // One dialog is created per call, with cancel passed to
        // BXDialogHelp.createCancelableLoadingDialog. Every Flowable composed with the returned
        // transformer shares this dialog.
        Dialog dialog = BXDialogHelp.createCancelableLoadingDialog(canContext, cancel);
        FlowableTransformer flowableTransform = flowable -> {
            AppMethodBeat.i(44814);
            // Same scheduler and show/dismiss chain as loadingDialog, applied to the dialog
            // created above.
            Flowable flowableSub= flowable
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(subscription -> {
                        AppMethodBeat.i(44816);
                        if (null == Looper.myLooper() || Looper.myLooper() != Looper.getMainLooper()) {
                            AppMethodBeat.o(44816);
                            return;
                        }
                        if (null != dialog) {
                            dialog.show();
                        }
                        AppMethodBeat.o(44816);
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> {
                        AppMethodBeat.i(44815);
                        if (null == Looper.myLooper() || Looper.myLooper() != Looper.getMainLooper()) {
                            AppMethodBeat.o(44815);
                            return;
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        AppMethodBeat.o(44815);

                    });
            AppMethodBeat.o(44814);
            return flowableSub;
        };
        AppMethodBeat.o(44796);
        return flowableTransform;
    }

    public interface LoadingListener {

    }
}
