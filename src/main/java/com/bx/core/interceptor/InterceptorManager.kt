/*
 * Supplies the net layer with new lists of request interceptors and matching disposable
 * subscribers. Each list holds one risk-control element.
 */
package com.bx.core.interceptor

import com.bx.core.interceptor.risk.RiskInterceptor
import com.bx.core.interceptor.risk.RiskInterceptorDisposableSubscriber
import com.elralix.net.interceptor.Interceptor
import com.elralix.net.interceptor.InterceptorDisposableSubscriber

object InterceptorManager {
    /**
     * 生成新的拦截器，向net层提供需要添加的新的拦截器
     */
    @JvmStatic
    fun getInterceptors(): MutableList<Interceptor> {
        // A new list and a new interceptor are built on every call, so a caller can add to the
        // result without affecting any other caller.
        val interceptors = mutableListOf<Interceptor>()
        //加入风控拦截器
        interceptors.add(RiskInterceptor())
        return interceptors
    }

    /**
     * 提供网络订阅者
     */
    @JvmStatic
    fun getDisposableSubscribers(): MutableList<InterceptorDisposableSubscriber> {
        // This list is paired with getInterceptors and holds the subscriber for the same risk
        // check.
        val disposableSubscribers = mutableListOf<InterceptorDisposableSubscriber>()
        disposableSubscribers.add(RiskInterceptorDisposableSubscriber())
        return disposableSubscribers
    }
}
