/*
 * Interface adding a HermesException error path to the success-only IICallBack.
 */
package com.velvatra.hermes.common.impl

import com.velvatra.hermes.common.consts.HermesException

interface ICallback<T> : IICallBack<T> {
    fun onError(e: HermesException)
}
