/*
 * Declares a store where room components share objects by their class, fetched once or observed.
 */
package com.ixrovio.baselive.base

import com.velvatra.pattern.Observable

/**
 * 直播间组件之间按类型共享数据的容器
 */
interface IProvider {
    fun provide(obj: Any)

    fun <T : Any> acquire(clz: Class<T>): T?

    fun <T : Any> remove(clz: Class<T>)

    fun <T : Any> observe(clz: Class<T>): Observable<T>
}
