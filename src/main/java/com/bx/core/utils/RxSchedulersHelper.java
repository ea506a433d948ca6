/*
 * Builds RxJava transformers that move upstream work onto the io scheduler and deliver results on
 * the Android main thread. getLoadingTransformer adds a loading dialog that is shown on
 * subscription and dismissed when the stream completes, errors or is cancelled. Its one-argument
 * form makes the dialog cancelable. applySchedulers and getIoToMainTransformer do the same thread
 * switch without a dialog, for Flowable and Observable respectively.
 */
package com.bx.core.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.bx.bxui.common.BXDialogHelp;
import com.bx.soraka.trace.core.AppMethodBeat;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @desc 数据流转换器
 */
@SuppressWarnings("all")
public class RxSchedulersHelper {

    public static <T> FlowableTransformer<T, T> getLoadingTransformer(@NonNull final Context context) {
        AppMethodBeat.i(14369);
        FlowableTransformer<T, T> transformer = getLoadingTransformer(context, true);
        AppMethodBeat.o(14369);
        return transformer;
    }

    public static <T> FlowableTransformer<T, T> getLoadingTransformer(@NonNull final Context context, boolean cancelable) {
        AppMethodBeat.i(14370);
        // The dialog is created once here, when the transformer is built, so every stream passed
        // through the same transformer shares it.
        final Dialog dialog = BXDialogHelp.createCancelableLoadingDialog(context, cancelable);
        FlowableTransformer<T, T> transformer = flowable -> {
            Flowable flowable1;
            AppMethodBeat.i(14372);
            // Order matters. The first subscribeOn puts upstream work on io, while the later
            // subscribeOn(mainThread) makes subscription, and so the show in doOnSubscribe, happen
            // on the main thread.
            flowable1 = flowable.subscribeOn(Schedulers.io()).doOnSubscribe(disposable -> {
                AppMethodBeat.i(14374);
                // The main-looper check skips show on any other thread, because Android views must
                // be touched from the main thread.
                if (Looper.myLooper() == Looper.getMainLooper() && dialog != null) {
                    dialog.show();
                }
                AppMethodBeat.o(14374);
            }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).doFinally(() -> {
                AppMethodBeat.i(14373);
                if (Looper.myLooper() == Looper.getMainLooper() && null != dialog) {
                    dialog.dismiss();
                }
                AppMethodBeat.o(14373);
            });
            AppMethodBeat.o(14372);
            return flowable1;
        };
        AppMethodBeat.o(14370);
        return transformer;
    }

    /**
     * Requests on io and calls back on the main thread; the screen keeps the subscription through
     * its addDisposable.
     */
    public static <T> FlowableTransformer<T, T> applySchedulers(@NonNull Context context) {
        return flowable -> flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 自动调度线程
     * 在子线程中
     */
    public static <T> ObservableTransformer<T, T> getIoToMainTransformer() {
        AppMethodBeat.i(14363);
        // Each call returns a fresh transformer that creates no dialog and holds no state.
        ObservableTransformer<T, T> observableTransformer = observable -> {
            Observable observable1;
            AppMethodBeat.i(14381);
            observable1 = observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            AppMethodBeat.o(14381);
            return observable1;
        };
        AppMethodBeat.o(14363);
        return observableTransformer;
    }

}
