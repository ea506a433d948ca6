/*
 * Wraps an RxJava Flowable so that a loading dialog appears when the flow is subscribed and is
 * dismissed when it completes, fails or is cancelled. The dialog is created once, when the
 * transformer is built, so every flow composed with the same transformer shares that one dialog.
 */
package com.bx.bxui.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.mivomex.common.util.ActivityUtils;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Title:Rx加载中
 */

public class BXRxLoading {
    public static <T> FlowableTransformer<T, T> loadingTransformer(@NonNull Context context) {
        AppMethodBeat.i(32709);
        FlowableTransformer<T, T> transformer = loadingTransformerWithCancelable(context, true);
        AppMethodBeat.o(32709);
        return transformer;
    }

    public static <T> FlowableTransformer<T, T> loadingTransformerWithCancelable(@NonNull Context context, boolean canCancel) {
        AppMethodBeat.i(32711);
        // No dialog is made for a destroyed activity. Both callbacks check for that null, so the
        // flow then runs without a dialog.
        final Dialog dialog = ActivityUtils.isActivityDestroyed(context) ? null : BXDialogHelp.createCancelableLoadingDialog(context, canCancel);

        FlowableTransformer<T,T> flowableTransformer=(flowable)->{
            AppMethodBeat.i(32730);
            // Upstream work is subscribed on the io scheduler and results are delivered on the
            // main thread. The looper checks show or dismiss the dialog only when a callback runs
            // on the main thread; on any other thread the call is skipped.
            Flowable<T> tFlowable = flowable.subscribeOn(Schedulers.io())
                    .doOnSubscribe(subscription ->{
                        AppMethodBeat.i(32734);
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            if(dialog!=null){
                                dialog.show();
                            }
                        }
                        AppMethodBeat.o(32734);
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> {
                        AppMethodBeat.i(32732);
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            if(dialog!=null){
                                dialog.dismiss();
                            }
                        }
                        AppMethodBeat.o(32732);
                    });
            AppMethodBeat.o(32730);
            return tFlowable;
        };
        AppMethodBeat.o(32711);
        return flowableTransformer;
    }

}
