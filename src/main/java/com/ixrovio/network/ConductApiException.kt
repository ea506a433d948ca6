package com.ixrovio.network

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.bean.ResponseResult

/**
 * 显性异常处理
 */
class ConductApiException {
    companion object {
        /**
         * Runs once, when the companion is first used. The i/o pair shares one id.
         */
        init {
            AppMethodBeat.i(245);
            AppMethodBeat.o(245);
        }

        /** Treats the error as a failed answer of the backend: the network layer's own handling (XxqResultSubscriber). */
        @JvmStatic
        fun dispatch(info: ApiExceptionInfo) {
            XxqResultSubscriber<Any>(netErrorToast = info.needToast)
                .handleResponse(ResponseResult.create<Any>(info.code.toString(), null, info.message, null, info.extras))
        }
    }
}
