/*
 * Wraps three backend calls as RxJava Flowables. Each method obtains a service interface from
 * ApiServiceManager and invokes one endpoint. It composes RxSchedulers.ioToMain onto the result
 * for thread switching. Each body is bracketed by AppMethodBeat.i/o with a fixed per-method id for
 * tracing.
 */
package com.velvatra.pushservice.repository

import com.bx.notify.repository.NotifyApiService
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.RxSchedulers
import com.velvatra.pushservice.repository.model.PushSwitchRequest
import com.velvatra.pushservice.repository.model.JPushRegistrationRequest
import io.reactivex.Flowable

object PushApi {
    /**
     * 消息推送注册
     */
    fun register(registrationRequest: JPushRegistrationRequest): Flowable<ResponseResult<Boolean>> {
        AppMethodBeat.i(3945)
        val t = ApiServiceManager.getInstance().obtainService(PushApiService::class.java)
                .register(registrationRequest).compose(RxSchedulers.ioToMain<ResponseResult<Boolean>>())
        // The trace exit is recorded before returning, so the traced span covers only building the
        // Flowable, not the request itself.
        AppMethodBeat.o(3945)
        return t
    }

    /**
     * 上报push开关校验
     */
    @JvmStatic
    fun updatePushSwitch(pushSwitchRequest: PushSwitchRequest): Flowable<ResponseResult<Boolean>> {
        AppMethodBeat.i(3948)
        val t = ApiServiceManager.getInstance().obtainService(PushApiService::class.java)
                .updatePushSwitch(pushSwitchRequest).compose(RxSchedulers.ioToMain<ResponseResult<Boolean>>())
        AppMethodBeat.o(3948)
        return t
    }

    /**
     * Unlike the other two calls, this goes through NotifyApiService rather than PushApiService,
     * and the map is handed straight to reportEvent as the payload.
     */
    fun sendReport(report: Map<String,Any?>): Flowable<ResponseResult<Boolean>> {
        AppMethodBeat.i(3950)
        val t = ApiServiceManager.getInstance().obtainService(NotifyApiService::class.java)
                .reportEvent(report).compose(RxSchedulers.ioToMain<ResponseResult<Boolean>>())
        AppMethodBeat.o(3950)
        return t
    }
}
