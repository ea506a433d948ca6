/*
 * Runs a network request on the IO scheduler, retries it, and reports the result through a
 * listener. The caller supplies the request Flowable, and fetch retries it through RetryWithDelay.
 * Thrown errors and server-reported failures both reach the same onError, and every callback runs
 * on an IO thread.
 */
package com.bx.im.resource.helper

import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

object IMResApi {

    interface OnFetchListener<T> {

        fun createFlowable(): Flowable<ResponseResult<T>>

        fun onSuccess(model: T?)

        fun onError()
    }

    fun <T : Any> fetch(
        onFetchListener: OnFetchListener<T>,
        maxRetries: Int = 3, // 最大重试次数
        retryDelayMillis: Int = 3000, // 重试间隔
    ) {
        // Starting from just(true) and flatMapping defers createFlowable until subscription, so
        // each retry resubscribes and calls createFlowable again for a fresh request.
        Flowable.just(true)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap { onFetchListener.createFlowable() }
            .retryWhen(RetryWithDelay(maxRetries, retryDelayMillis))
            .subscribeWith(object : ResultSubscriber<T>() {
                override fun onSuccesses(model: T?) {
                    super.onSuccesses(model)
                    onFetchListener.onSuccess(model)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    onFetchListener.onError()
                }

                override fun onFailure(code: String?, msg: String?) {
                    super.onFailure(code, msg)
                    // Server failure codes are handled like exceptions, and the listener gets
                    // neither the code nor the message.
                    onFetchListener.onError()
                }
            })
    }
}
