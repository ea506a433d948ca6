/*
 * Forwards the Boolean it is invoked with to the callback's onPermissionResult.
 */
package com.elralix.tongdun

import com.elralix.tongdun.callback.TdPermissCallback

internal class InitPermissionLambda(private val callback: TdPermissCallback) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        callback.onPermissionResult(p1)
    }
}
