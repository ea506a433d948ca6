/*
 * Shows a single create-live button and forwards its clicks to a callback set by the owner. The
 * constructor inflates the layout and subscribes to the button's clicks once. The callback is read
 * at click time, so it may be set after construction, and clicks before that are dropped. The
 * owner should call disposeClickSubscription when done; after that, clicks reach nothing.
 */
package com.ixrovio.usercenter.personal.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.usercenter.R
import com.velvatra.avenger.base.PatchDispatcher

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

import java.util.concurrent.TimeUnit

class MyCreateLiveView(context: Context, attributes: AttributeSet?) : FrameLayout(context, attributes) {

    private var clickListener: (() -> Unit)? = null
    /**
     * Holds the subscription made in init; only disposeClickSubscription releases it.
     */
    private var clickSubscription: Disposable? = null
    init {
        AppMethodBeat.i(52145)
        LayoutInflater.from(context).inflate(R.layout.uc_view_my_create_live, this, true)
        // requireViewById throws if the inflated layout has no myCreateLiveButton, so construction
        // fails rather than leaving a null button.
        clickSubscription =
            RxView.clicks(requireViewById<android.view.View>(R.id.myCreateLiveButton))
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeBy(
                    onNext = {
                        if (!PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 1041, 0).isSupported) {
                            AppMethodBeat.i(52139)

                            // Null until setOnCreateClickListener runs, in which case the click is
                            // ignored.
                            clickListener?.invoke()

                            AppMethodBeat.o(52139)
                        }
                    }
                )
        AppMethodBeat.o(52145)
    }

    fun setOnCreateClickListener(onClick: () -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(onClick), this, false, 1042, 0).isSupported) {
            return
        }
        AppMethodBeat.i(52142)
        clickListener = onClick
        AppMethodBeat.o(52142)
    }

    fun disposeClickSubscription() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1042, 1).isSupported) {
            return
        }
        AppMethodBeat.i(52143)
        // Disposing an already disposed subscription has no further effect.
        clickSubscription?.dispose()
        AppMethodBeat.o(52143)
    }
}
