/*
 * Retrofit declarations for four POST calls on the annotated host. Each takes a RequestBody the
 * caller has already built and returns a Flowable of the backend's ResponseResult wrapper, so
 * encoding the request is left to the caller.
 */
package com.ixrovio.login.data.api

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.ixrovio.login.data.response.RefreshToken
import com.ixrovio.login.data.response.YouthModelInfo
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The account's settings (youth mode), its token refresh, and the device reports at open and
 * activation.
 */
@Host("https://api.live.example")
interface LoginApiNewService {

    @POST("/user/config")
    fun getUserConfig(@Body body: RequestBody): Flowable<ResponseResult<YouthModelInfo>>

    /**
     * The answer's replace flag says whether its accessToken should take the place of the current
     * one.
     */
    @POST("/login/token/refresh")
    fun refreshToken(@Body body: RequestBody): Flowable<ResponseResult<RefreshToken>>

    @POST("/device/open/report")
    fun addOpenInfo(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    @POST("/device/activate/report")
    fun addDeviceInfo(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>
}
