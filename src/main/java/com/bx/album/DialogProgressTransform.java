/*
 * Wraps an Observable of integer percentages with a progress dialog. apply inflates the dialog
 * with the message and "0%", shows it if showDialogOnStart is set, and returns a new Observable.
 * Each subscription to that Observable subscribes to the source and forwards every value,
 * completion and error to its own emitter. Each value also rewrites the percentage label. On
 * completion or error the dialog is dismissed and cleared while the Activity is alive. The dialog
 * and disposable fields are shared between the cancel listener and the inner observer.
 */
package com.bx.album;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bx.core.common.Trace;
import com.bx.core.utils.BXDialogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DialogProgressTransform implements ObservableTransformer<Integer, Integer> {
    /**
     * Set in the inner observer's onSubscribe, so it holds the source subscription of the latest
     * subscriber; the cancel listener disposes it.
     */
    public Disposable disposable;
    public Context context;
    public String message;
    public Dialog dialog;
    /**
     * Read only inside apply, so it must be set before apply to affect that dialog.
     */
    public boolean showDialogOnStart = true;

    public DialogProgressTransform(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public ObservableSource<Integer> apply(final Observable<Integer> source) {
        // The dialog is built once per apply call, not once per subscription, so all subscribers
        // of the returned Observable share it.
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        TextView tvText = (TextView) view.findViewById(R.id.tv_text);
        final TextView progressText = (TextView) view.findViewById(R.id.tv_progress);
        tvText.setText(message);
        progressText.setText("0%");
        dialog = BXDialogUtil.createFullWidthDialog(context, view);
        if (showDialogOnStart) {
            dialog.show();
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);            ///按back 不取消dialog
        // With touch-outside and back cancelling both turned off, this listener runs only when
        // cancel() is called on the dialog.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                source.unsubscribeOn(Schedulers.io());
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        });
        return Observable.create(new ObservableOnSubscribe<Integer>() {     ///返回一个新的被观察者
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                source.subscribe(new Observer<Integer>() {
                    private void handleProgress(final Integer integer) {
                        Trace.logError(integer + "");
                        emitter.onNext(integer);
                        // The dialog is nulled after completion or error, so a later value still
                        // reaches the emitter but no longer updates the label.
                        if (dialog == null) {
                            return;
                        }
                        // Posting to the decor view runs the setText on the UI thread, whatever
                        // thread emits; a value of 42 shows as "42%".
                        dialog.getWindow().getDecorView().post(new Runnable() {
                            @Override
                            public void run() {
                                progressText.setText(String.valueOf(integer) + "%");
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                        emitter.onComplete();
                        // The emitter completes before dismissal; isContextAlive is false for a
                        // non-Activity context, a finishing or destroyed Activity, or a dialog
                        // already cleared.
                        if (isContextAlive()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onError(Throwable e) {
                        emitter.onError(e);
                        // isContextAlive checks dialog for null first, so isShowing is only
                        // reached on a non-null dialog.
                        if (isContextAlive() && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }

                    @Override
                    public void onNext(Integer value) {
                        handleProgress(value);
                    }


                });
            }
        });
    }

    /**
     * True only when context is an Activity that is neither finishing nor destroyed and the dialog
     * is still set.
     */
    public final boolean isContextAlive() {
        return context instanceof Activity &&
                !((Activity) context).isFinishing() &&
                !((Activity) context).isDestroyed() && dialog != null;
    }


}
