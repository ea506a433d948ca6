/*
 * RxJava transformer that wraps a Flowable with a loading dialog. The dialog is shown when apply
 * runs, at stream assembly. The returned Flowable subscribes to upstream only when it is itself
 * subscribed, and relays every signal through a buffering emitter. The first item, an error or
 * completion dismisses the dialog, and cancelling either the dialog or the downstream cancels the
 * upstream subscription. The dialog, context and subscription fields hold state for one
 * subscription at a time.
 */
package com.bx.core.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.velvatra.lux.widget.toast.LuxToast;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableSubscriber;
import io.reactivex.FlowableTransformer;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

public class DialogTransform<T> implements FlowableTransformer<T, T> {
    public String message = "";
    public Dialog dialog;
    public Context context;
    public Subscription subscription;
    public final boolean showProgress;

    public DialogTransform(Activity context, String message) {
        this.context = context;
        this.message = message;
        this.showProgress = true;
    }
    public DialogTransform(Activity context,boolean show) {
        this.context = context;
        this.showProgress = show;
    }

    public DialogTransform(Activity context) {
        this.context = context;
        this.showProgress = true;
    }

    /**
     * The stored subscription is null until upstream has called onSubscribe, so a cancel before
     * then cancels nothing.
     */
    private void cancelRequest(Flowable<T> source, DialogInterface dialog) {
        source.unsubscribeOn(Schedulers.io());
        if (null != subscription) {
            subscription.cancel();
        }
    }

    @Override
    public Publisher<T> apply(final Flowable<T> upstream) {

        if (isActivityAlive() && showProgress) {
            dialog = LuxToast.showLoadingWithMessage(context, message);
        }

        if (dialog != null) {
            // Only cancelling the dialog, not dismissing it, triggers cancelRequest.
            dialog.setOnCancelListener(dialog -> cancelRequest(upstream, dialog));
        }

        return Flowable.create(emitter -> subscribeUpstream(upstream, emitter),
                BackpressureStrategy.BUFFER);
    }

    private void subscribeUpstream(Flowable<T> upstream, FlowableEmitter<T> emitter) throws Exception {

        upstream.subscribe(new FlowableSubscriber<T>() {

            @Override
            public void onSubscribe(Subscription s) {
                subscription = s;
                // Downstream cancellation also cancels upstream and drops the dialog and context
                // references.
                emitter.setCancellable(() -> {
                    s.cancel();
                    if (dialog != null && isActivityAlive()) {
                        dialog.dismiss();
                    }
                    dialog = null;
                    context = null;
                });
                // Requests Integer.MAX_VALUE items up front; the emitter's buffer absorbs any
                // slower downstream.
                s.request(Integer.MAX_VALUE);
            }

            @Override
            public void onNext(T t) {
                if (showProgress && dialog != null && dialog.isShowing()) {
                    if (isActivityAlive()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
                // Clearing context here makes isActivityAlive false from now on, so only the first
                // item can dismiss the dialog in this method.
                context = null;
                emitter.onNext(t);
            }

            @Override
            public void onError(Throwable t) {
                if (showProgress && dialog != null && dialog.isShowing()) {
                    if (isActivityAlive()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
                context = null;
                emitter.onError(t);
            }

            @Override
            public void onComplete() {
                if (showProgress && dialog != null) {
                    if (isActivityAlive()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
                context = null;
                emitter.onComplete();
            }
        });
    }

    public final boolean isActivityAlive() {
        // A null or non-Activity context counts as not alive, as does a finishing or destroyed
        // activity.
        return context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed();
    }
}
