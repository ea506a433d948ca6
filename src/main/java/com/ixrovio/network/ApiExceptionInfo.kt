package com.ixrovio.network

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * An error met outside the network layer (a script's call), as ConductApiException hands it on.
 */
class ApiExceptionInfo(@JvmField val needToast: Boolean = true, @JvmField val extras: Map<String, String>?, @JvmField val code: Int = 0, @JvmField val message: String?) {
    /**
     * 构造函数
     * @param needToast 是否需要Toast弹窗,默认true
     * @param code 错误码默认0
     * @param message 错误信息
     */
    init {
        AppMethodBeat.i(179);
        AppMethodBeat.o(179);
    }

}
