/*
 * Wraps a Flowable so a loading dialog is visible while it runs. One mutable dialog reference is
 * captured by all callbacks and by the cancel handler. Each callback clears the reference after
 * dismissing, so later signals skip it. Item and terminal callbacks dismiss only when
 * isContextValidForDialog confirms a live Activity. The cancel handler dismisses unconditionally
 * unless a terminal signal already arrived.
 */
package com.elralix.verification

import android.app.Activity
import android.app.Dialog
import android.content.Context
import com.velvatra.lux.widget.toast.LuxToast
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.FlowableSubscriber
import io.reactivex.FlowableTransformer
import org.reactivestreams.Subscription

/**
 * Shows a loading dialog when compose is called, before anything subscribes. It is dismissed on
 * the first item, on error or on completion, and each signal is then forwarded. If downstream
 * cancels first, upstream is cancelled and the dialog is dismissed.
 */
internal fun <T> loadingTransformer(context: Context): FlowableTransformer<T, T> {
    return FlowableTransformer { flow ->
        var dialog: Dialog? = null
        // If showing fails, the dialog stays null and every later dismissal step does nothing.
        try {
            dialog = LuxToast.showLoading(context)
        } catch (e: Exception) {
            // the loading dialog is optional; continue without it
        }

        Flowable.create<T>(object : FlowableOnSubscribe<T> {
            override fun subscribe(emitter: FlowableEmitter<T>) {
                // Set by onError and onComplete. The emitter runs its cancellable after a terminal
                // signal too, and this flag stops that run from dismissing again.
                var done = false
                flow.subscribe(object : FlowableSubscriber<T> {
                    override fun onSubscribe(s: Subscription) {
                        // Runs when the downstream disposes or cancels, and also after the emitter
                        // terminates.
                        emitter.setCancellable {
                            s.cancel()
                            if (!done) {
                                try {
                                    dialog?.dismiss()
                                } catch (e: Exception) {
                                    // the window may already be gone
                                }
                                dialog = null
                            }
                        }
                        // Asks upstream for Int.MAX_VALUE items up front. The BUFFER strategy then
                        // holds anything the downstream has not yet requested.
                        s.request(Int.MAX_VALUE.toLong())
                    }

                    override fun onNext(t: T) {
                        // With a non-Activity context, or a finishing or destroyed Activity, the
                        // dialog is left untouched here.
                        if (isContextValidForDialog(context, dialog)) {
                            if (dialog?.isShowing == true) {
                                dialog?.dismiss()
                                dialog = null
                            }
                        }
                        emitter.onNext(t)
                    }

                    override fun onError(t: Throwable) {
                        if (isContextValidForDialog(context, dialog)) {
                            if (dialog?.isShowing == true) {
                                dialog?.dismiss()
                                dialog = null
                            }
                        }
                        // Must come before emitter.onError, because forwarding the error triggers
                        // the cancellable.
                        done = true
                        emitter.onError(t)
                    }

                    override fun onComplete() {
                        if (isContextValidForDialog(context, dialog)) {
                            if (dialog?.isShowing == true) {
                                dialog?.dismiss()
                                dialog = null
                            }
                        }
                        done = true
                        emitter.onComplete()
                    }
                })
            }
        }, BackpressureStrategy.BUFFER)
    }


}

/**
 * Returns true only for an Activity that is neither finishing nor destroyed, and only when a
 * dialog exists. Every other kind of Context yields false.
 */
fun isContextValidForDialog(context: Context, dialog: Dialog?): Boolean {
    if (context is Activity) {
        if (context.isFinishing) {
            return false
        }

        if (context.isDestroyed) {
            return false
        }

        if (dialog == null) {
            return false
        }

        return true
    }

    return false
}
