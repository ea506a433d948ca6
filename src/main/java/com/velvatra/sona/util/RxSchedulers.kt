package com.velvatra.sona.util

import io.reactivex.FlowableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The room API's threads: requests run on the IO scheduler, results arrive on the main thread.
 */
object RxSchedulers {
    @JvmStatic
    fun <T> applySchedulers(): FlowableTransformer<T, T> = FlowableTransformer { upstream ->
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
