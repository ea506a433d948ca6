/*
 * Retrofit interface with one POST endpoint on the host given by @Host; it takes a prebuilt body
 * and emits the wrapped user record.
 */
package com.bx.container.main.fix

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://gateway.example")
interface UserApiService {
    @POST("/userInfoQueryGatewayService/getUserInfo")
    fun queryUserInfo(@Body body: RequestBody?): Flowable<ResponseResult<UserDto>>
}
