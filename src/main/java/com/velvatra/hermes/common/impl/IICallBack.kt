/*
 * Minimal callback contract that carries only the successful result value.
 */
package com.velvatra.hermes.common.impl

interface IICallBack<T> {
    fun onSuccess(t: T)
}
