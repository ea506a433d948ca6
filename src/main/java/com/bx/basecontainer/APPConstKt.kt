/*
 * Adds an AppDefines extension that builds an H5 URL on the "h5-web_host" domain key, and
 * @JvmOverloads gives Java callers the shorter forms.
 */
package com.bx.basecontainer

import com.bx.core.service.AppDefines
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * scheme 拼接 h5
 */
@JvmOverloads
fun AppDefines.getWebH5SchemeByPath(bizPath: String?, addAppPath: Boolean = false, h5Param: String? = null): String? {
    AppMethodBeat.i(38258)
    // A null h5Param is left out of the call, so getDomainH5Url's own default for that parameter
    // applies.
    val url = if (h5Param == null) {
        getDomainH5Url("h5-web_host", bizPath, addAppPath = addAppPath)
    } else {
        getDomainH5Url("h5-web_host", bizPath, h5Param, addAppPath)
    }
    AppMethodBeat.o(38258)
    return url
}
