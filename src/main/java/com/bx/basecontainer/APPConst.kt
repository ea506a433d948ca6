package com.bx.basecontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.debugservice.DebugService

object APPConst {

    /**
     *
     * 获取客服URL
     */
    fun getKefuUrl(path: String): String {
        AppMethodBeat.i(38248)
        var str = ""
        // Test is checked before UAT. Anything else gets the production host.
        when {
            DebugService.getInstance().isTestEnvironment() -> {
                str = "https://test-kefu.service.example$path"
            }
            DebugService.getInstance().isUatEnvironment() -> {
                str = "https://uat-kefu.service.example$path"
            }
            else -> {
                str = "https://kefu.service.example$path"
            }
        }
        AppMethodBeat.o(38248)
        return str
    }

}
