package com.velvatra.pushservice.repository

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.velvatra.pushservice.repository.model.JPushRegistrationRequest
import com.velvatra.pushservice.repository.model.PushSwitchRequest
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The push server: a device's registration id (and its previous one) for the user, and its
 * notification switch.
 */
@Host("https://api.service.example")
interface PushApiService {

    @POST("push/v1/registration")
    fun register(@Body request: JPushRegistrationRequest): Flowable<ResponseResult<Boolean>>

    @POST("push/v1/switch")
    fun updatePushSwitch(@Body request: PushSwitchRequest): Flowable<ResponseResult<Boolean>>
}
