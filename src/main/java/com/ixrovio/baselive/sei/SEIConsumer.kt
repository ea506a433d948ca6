package com.ixrovio.baselive.sei

/**
 * 接收 SEIManager 在主线程派发的 SEI 数据
 */
interface SEIConsumer<T> {
    fun handleSEI(data: T)
}
