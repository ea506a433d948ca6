package com.ixrovio.login.data.api

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.ixrovio.login.data.response.LoginResponseModel
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The profile a new account fills in at sign-up, and the nickname check.
 */
@Host("https://api.host-two.example")
interface LoginApiService {

    @POST("/user/init")
    fun initUserInfo(@Body body: RequestBody): Flowable<ResponseResult<LoginResponseModel>>

    @POST("/user/username/check")
    fun checkUsernameExists(@Body body: RequestBody): Flowable<ResponseResult<String>>
}
