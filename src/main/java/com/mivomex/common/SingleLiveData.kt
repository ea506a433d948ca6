/*
 * A LiveData whose values are each delivered once. setValue raises a pending flag, and the wrapped
 * observer delivers only if it can clear that flag, so a re-subscribing observer does not get the
 * old value replayed.
 */
package com.mivomex.common

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveData<T>:MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {

        super.observe(owner, Observer<T>{

            // With two observers, only the first one called receives each value.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }

        })

    }

    @MainThread
    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    /** Delivers an event that carries no value. */
    @MainThread
    fun call() {
        value = null
    }
}
