/*
 * Adds progress reporting during a send to the ICallback contract.
 */
package com.velvatra.hermes.channel.impl

import com.velvatra.hermes.common.impl.ICallback

interface ISendCallback<T> : ICallback<T> {
    fun onProgress(percent: Double)
}
