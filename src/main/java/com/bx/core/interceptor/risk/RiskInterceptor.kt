/*
 * Inspects each intercepted Retrofit response and, when either ResponseResult type carries code
 * 9011 or 9012, stores a clone of the original call in RiskControlManager.pendingCalls keyed by
 * the response's ext map, so that it can be replayed later.
 */
package com.bx.core.interceptor.risk

import com.bx.repository.net.ResponseResult
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.interceptor.Interceptor
import retrofit2.Call
import retrofit2.Response

class RiskInterceptor : Interceptor {
    override fun <T : Any?> onInterceptCall(originalCall: Call<T>?, response: Response<T>?) {
        AppMethodBeat.i(17096);
        var body = response?.body();
        if (body is ResponseResult<*>) {
            var result = body as ResponseResult<*>
            if ("9011" == result.code || "9012" == result.code) {
                // A clone is stored because a Retrofit Call executes only once, and the original
                // has already run.
                RiskControlManager.pendingCalls.put(result.ext, originalCall?.clone())
            }
        }
        if (body is com.elralix.net.bean.ResponseResult<*>) {
            var result = body as com.elralix.net.bean.ResponseResult<*>
            if ("9011" == result.code || "9012" == result.code) {
                RiskControlManager.pendingCalls.put(result.ext, originalCall?.clone()
                        ?: null)
            }
        }
        AppMethodBeat.o(17096);
    }
}
