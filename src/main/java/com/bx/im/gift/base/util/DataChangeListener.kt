/*
 * Declares a generic callback that receives a changed value of type T.
 */
package com.bx.im.gift.base.util

/**
 * 监听数据发生变化
 */
interface DataChangeListener<T> {

    fun onDataChanged(data: T)
}
