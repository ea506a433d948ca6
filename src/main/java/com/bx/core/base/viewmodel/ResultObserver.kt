/*
 * Splits each ApiResponse into three outcomes. A response with success false goes to onFailure; a
 * successful one with data goes to onSuccess; any other goes to onEmpty.
 */
package com.bx.core.base.viewmodel

import androidx.lifecycle.Observer
import com.bx.core.net.ApiResponse

/**
 * Description: 请求成功、空数据、失败三个状态的观察者
 */
abstract class ResultObserver<T> : Observer<ApiResponse<T>> {

    /**
     * 请求成功并且返回不为空时执行
     */
    abstract fun onSuccess(data: T)

    /**
     * 请求成功并且数据为空时执行
     */
    abstract fun onEmpty()

    /**
     * 请求失败时执行
     */
    open fun onFailure(response: ApiResponse<T>) {}

    /**
     * Overriding this can route more successful responses to onEmpty. onSuccess's !! relies on
     * this returning true only for non-null results.
     */
    open fun hasResult(result: ApiResponse<T>): Boolean =
        result.success && result.result != null

    override fun onChanged(it: ApiResponse<T>?) {
        // Null values are ignored.
        if (it == null) return

        if (!it.success) {
            onFailure(it)
        } else if (hasResult(it)) {
            onSuccess(it.result!!)
        } else {
            onEmpty()
        }
    }

}
