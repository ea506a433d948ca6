package com.ixrovio.network

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * Only extras is kept as a field. The other parameters are used nowhere and are not stored.
 */
class ApiExceptionInfo(needToast: Boolean = true, @JvmField val extras: Map<String, String>?, code: Int = 0, message: String?) {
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
