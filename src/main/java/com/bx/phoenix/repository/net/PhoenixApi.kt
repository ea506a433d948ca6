/*
 * Gives callers the switchChatStatus call as a Flowable with RxSchedulers.ioToMain composed on.
 * The service is looked up from ApiServiceManager on every call, not cached here.
 */
package com.bx.phoenix.repository.net

import com.bx.phoenix.repository.model.SwitchChatStatusRequest
import com.elralix.net.lift.RxSchedulers
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

import retrofit2.http.Body

object PhoenixApi {
    fun switchChatStatus(@Body request: SwitchChatStatusRequest): Flowable<ResponseResult<Boolean>> {
        AppMethodBeat.i(914)
        // The Retrofit Flowable is cold, so no request is sent until a subscriber attaches.
        val switchChatStatus = ApiServiceManager.getInstance().obtainService(PhoenixService::class.java).switchChatStatus(request).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(914)
        return switchChatStatus
    }
}
