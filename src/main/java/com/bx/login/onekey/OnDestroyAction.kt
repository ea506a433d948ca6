/*
 * A no-argument callable that dispatches "onDestroy" to the "/quick/login" bus route with the
 * environment context.
 */
package com.bx.login.onekey

import com.oblaria.core.Bus
import com.velvatra.environment.EnvironmentService

internal object OnDestroyAction : () -> Unit {
    override fun invoke() {
        Bus.dispatch(EnvironmentService.getInstance().context, "/quick/login", "onDestroy")
    }
}
