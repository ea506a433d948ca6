/*
 * Receives the results of asynchronous loads, each with a tag naming its request.
 */
package com.bx.im.effect

interface ResourceLoadCallback<T> {
    fun onResourceLoaded(resource: T, tag: Any)

    fun onLoadCleared(tag: Any)
}
