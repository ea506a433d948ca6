/*
 * Turns lifecycle events into overridable start, resume, pause, stop and destroy callbacks, and
 * ties a set of Rx subscriptions to that lifecycle. On ON_DESTROY the subscriptions are disposed
 * and the binder detaches itself.
 */
package com.bx.core.base.binder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.disposables.CompositeDisposable

abstract class LifecycleViewBinder(val lifecycle: Lifecycle) : ViewBinder,LifecycleEventObserver{
    val disposables = CompositeDisposable()

    /**
     * Overrides must call super, or the subscriptions stay alive and the binder stays registered
     * as an observer.
     */
    open fun onDestroy(){
        disposables.dispose()
        lifecycle.removeObserver(this)
    }

    open fun onStart() {

    }

    open fun onStop() {

    }

    open fun onPause() {

    }

    open fun onResume() {

    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> onStart()
            Lifecycle.Event.ON_RESUME -> onResume()
            Lifecycle.Event.ON_PAUSE -> onPause()
            Lifecycle.Event.ON_STOP -> onStop()
            Lifecycle.Event.ON_DESTROY -> onDestroy()
            else -> {
            }
        }
    }

}
