/*
 * Declares the Retrofit endpoints for profile editing: three POSTs that each take a RequestBody
 * prebuilt by EditUserInfoApi, and one GET for basic info. Every method returns a Flowable-wrapped
 * ResponseResult.
 */
package com.ixrovio.usercenter.data.api

import com.ixrovio.usercenter.data.response.UserBasicInfoResponse
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

@ApplicationId("com.mivomex.xiaoyuzhou")
@Host("https://api.example")
interface EditUserInfoService {

    companion object {
        val typeOne = 1
        val typeTwo = 2
        val typeThree = 3
        val typeSix = 6
        val typeSeven = 7
        val typeEight = 8

        val typeFour = 4
        private const val typeFive = 5
    }

    //更改基本的资料
    @POST("/user/profile/update")
    fun updateProfile(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * The body comes from EditUserInfoApi.addVideo and holds a single url parameter.
     */
    @POST("/user/video/add")
    fun addVideo(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    @POST("/user/portrayal/update")
    fun updatePortrayal(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    //获取用户基本资料
    @GET("/user/basic/info")
    fun getBasicInfo(): Flowable<ResponseResult<UserBasicInfoResponse>>

}
