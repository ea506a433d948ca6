/*
 * Provides the app id as an Int, parsed from EnvironmentService's newAppId string on first read
 * and then cached by lazy.
 */
package com.bx.container.application.init

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService

val AppID: Int by lazy {
    AppMethodBeat.i(26155)
    AppMethodBeat.i(26157)
    val service = EnvironmentService.getInstance()
    val s = service.newAppId
    val parseInt = Integer.parseInt(s)
    AppMethodBeat.o(26157)
    AppMethodBeat.o(26155)
    parseInt
}
