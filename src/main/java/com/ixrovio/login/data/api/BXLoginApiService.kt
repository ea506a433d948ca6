/*
 * Declares the account endpoints as Retrofit calls on one host. Each method returns a Flowable of
 * the server's ResponseResult, and the request goes out only when that Flowable is subscribed.
 * POST endpoints take a prebuilt RequestBody, so the caller sets the fields; GET endpoints take
 * query parameters or none.
 */
package com.ixrovio.login.data.api

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.ixrovio.login.data.response.AssociateInfoModel
import com.ixrovio.login.data.response.CodeSmsInfo
import com.ixrovio.login.data.response.CountryResult
import com.ixrovio.login.data.response.LoginResponseModel
import com.ixrovio.login.data.response.SendCodeModel
import com.ixrovio.login.data.response.ThirdPartyAccount
import com.ixrovio.login.viewmodel.RecommendUserInfo
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The account API that LoginApi calls: country codes, verification codes, the ways to sign in
 * (password, code, third party, one-key, app token) and the third-party accounts.
 */
@Host("https://api.host-one.example")
interface BXLoginApiService {

    /**
     * A property with a GET getter: each read gives a new Flowable, and so a new request when it
     * is subscribed.
     */
    @get:GET("/login/country/codes")
    val countryCodes: Flowable<ResponseResult<CountryResult>>

    /**
     * Every login and register call here answers with the same LoginResponseModel.
     */
    @POST("/login/code")
    fun loginByCode(@Body body: RequestBody): Flowable<ResponseResult<LoginResponseModel>>

    @POST("/login/mobile")
    fun loginByMobile(@Body body: RequestBody): Flowable<ResponseResult<LoginResponseModel>>

    @POST("/login/code/send")
    fun sendVerificationCode(@Body body: RequestBody): Flowable<ResponseResult<SendCodeModel>>

    @POST("/login/code/check")
    fun checkVerificationCode(@Body body: RequestBody): Flowable<ResponseResult<CodeSmsInfo>>

    @POST("/login/union")
    fun loginByUnion(@Body body: RequestBody): Flowable<ResponseResult<LoginResponseModel>>

    @POST("/login/union/register")
    fun registerByUnion(@Body body: RequestBody): Flowable<ResponseResult<LoginResponseModel>>

    @POST("/login/agreement/agree")
    fun agreeToAgreement(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * A null key is left out of the query, since Retrofit drops null query values.
     */
    @GET("/login/nickname/recommend")
    fun getRecommendedNickname(@Query("key") key: String?): Flowable<ResponseResult<String>>

    @GET("/login/user/recommend")
    fun getRecommendedUserInfo(@Query("userId") userId: String?): Flowable<ResponseResult<RecommendUserInfo>>

    @POST("/login/gt")
    fun loginByGt(@Body body: RequestBody): Flowable<ResponseResult<LoginResponseModel>>

    @POST("/login/gt/register")
    fun registerByUnionGt(@Body body: RequestBody): Flowable<ResponseResult<LoginResponseModel>>

    @POST("/login/app/token")
    fun getAppToken(@Body body: RequestBody): Flowable<ResponseResult<LoginResponseModel>>

    /**
     * Read as a property like countryCodes, giving one request per subscribed read.
     */
    @get:GET("/login/union/list")
    val thirdPartyBindList: Flowable<ResponseResult<List<ThirdPartyAccount>>>

    @POST("/login/union/bind")
    fun bindAccount(@Body body: RequestBody): Flowable<ResponseResult<AssociateInfoModel>>

    /**
     * Unbinding answers with a plain string, while binding answers with an AssociateInfoModel.
     */
    @POST("/login/union/unbind")
    fun unbindAccount(@Body body: RequestBody): Flowable<ResponseResult<String>>
}
