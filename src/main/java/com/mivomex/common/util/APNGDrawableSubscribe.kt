package com.mivomex.common.util

import com.velvatra.util.log.LogUtil
import io.reactivex.subscribers.DisposableSubscriber

/**
 * 资源流的订阅者
 */
open class APNGDrawableSubscribe<T> : DisposableSubscriber<T>() {

    /**
     * All three callbacks only log; subclasses override them to act on the loaded value or the
     * failure.
     */
    override fun onComplete() {
        LogUtil.log("APNGDrawableSubscribe onComplete ")
    }

    override fun onError(throwable: Throwable?) {
        LogUtil.log("APNGDrawableSubscribe onError $throwable")
    }

    override fun onNext(o: T) {
        //资源加载完成后回调此处
        LogUtil.log("APNGDrawableSubscribe onNext .")
    }
}
