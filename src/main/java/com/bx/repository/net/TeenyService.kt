/*
 * Retrofit interface, tagged with a @Host annotation, for the two teen-mode password calls. Both
 * POST a PasswordRequest body and return the server reply as a Flowable of an untyped
 * ResponseResult.
 */
package com.bx.repository.net

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://gateway.api.example")
interface TeenyService {
    /**
     * 设置青少年模式开启密码
     */
    @POST("playmate/ear/setTeenModePassword")
    fun setPassword(@Body password: PasswordRequest): Flowable<ResponseResult<Any?>>

    /**
     * 校验青少年模式开启密码
     */
    @POST("playmate/ear/checkTeenModePassword")
    fun checkPassword(@Body password: PasswordRequest): Flowable<ResponseResult<Any?>>
}
