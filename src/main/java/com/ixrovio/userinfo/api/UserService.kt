/*
 * Declares three POST endpoints. Each takes a request body the caller has already built and
 * returns a Flowable of the wrapped result, with the host and application id set by annotations on
 * the interface.
 */
package com.ixrovio.userinfo.api

import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.ixrovio.userinfo.bean.AccountInfo
import com.ixrovio.userinfo.bean.IdentityAuthInfo
import com.ixrovio.userinfo.bean.UserInfo
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/** The user info API that UserApi calls: identity auth, the profile, the account info. */
@Host("https://api.live.example")
@ApplicationId("com.example.live")
interface UserService {

    /**
     * The whole body comes from the caller; no parameters are added here.
     */
    @POST("/auth/get")
    fun getAuthInfo(@Body body: RequestBody): Flowable<ResponseResult<IdentityAuthInfo>>

    @POST("/user/info")
    fun getUserInfo(@Body body: RequestBody): Flowable<ResponseResult<UserInfo>>

    @POST("/trade/account/info")
    fun getAccountInfo(@Body body: RequestBody): Flowable<ResponseResult<AccountInfo>>
}
