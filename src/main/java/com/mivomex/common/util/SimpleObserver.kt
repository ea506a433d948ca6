package com.mivomex.common.util

import io.reactivex.observers.DisposableObserver

/**
 * An Observable's observer that does nothing unless overridden (written from the gift highlight's
 * download chain, which overrides the error and completion it needs).
 */
open class SimpleObserver<T> : DisposableObserver<T>() {
    override fun onNext(t: T) {}

    override fun onError(e: Throwable) {}

    override fun onComplete() {}
}
