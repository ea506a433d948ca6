/*
 * Builds customer-service page URLs for whichever environment DebugService reports.
 */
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
        var url = ""
        when {
            DebugService.getInstance().isTestEnvironment() -> {
                url = "https://test-kefu.service.example$path"
            }
            DebugService.getInstance().isUatEnvironment() -> {
                url = "https://uat-kefu.service.example$path"
            }
            else -> {
                url = "https://kefu.service.example$path"
            }
        }
        AppMethodBeat.o(38248)
        return url
    }

}
