/*
 * Defines a single callback that reports a success flag together with a blackBox string.
 */
package com.elralix.tongdun.callback

/**
 * 同盾SDK结果回调
 */
interface TdCallback {
    fun onResult(isOk: Boolean, blackBox: String)
}
