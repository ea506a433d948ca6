/*
 * Retrofit interface whose switchChatStatus posts the request object as the body to
 * /msg/room/action on the @Host address. The server's ResponseResult<Boolean> comes back as a
 * Flowable.
 */
package com.bx.phoenix.repository.net

import com.bx.phoenix.repository.model.SwitchChatStatusRequest
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.POST

@Host(value = "https://api.service.example")
interface PhoenixService {

    @POST("/msg/room/action")
    fun switchChatStatus(@Body request: SwitchChatStatusRequest): Flowable<ResponseResult<Boolean>>

}
