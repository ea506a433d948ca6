/*
 * Declares Retrofit POST endpoints for login and new-user setup. Each call returns a cold Flowable
 * that runs the request when subscribed and emits a ResponseResult wrapping the typed payload.
 * Methods that take a RequestBody expect the caller to serialize the fields beforehand. The two
 * timbre queries send no body.
 */
package com.bx.login.repository

import com.bx.login.repository.model.CreateInfoModel
import com.bx.login.repository.model.RecommendUserInfo
import com.bx.login.repository.model.RefreshToken
import com.bx.login.repository.model.TimbreInfoListResult
import com.bx.login.repository.model.UserPreferTimbre
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 登录相关 API
 */
@Host(value = "https://api.example")
interface LoginGatewayService {

    //檢查昵稱是否已經使用
    @POST("/playmate/ear/checkNicknameIsExist")
    fun checkNicknameIsExist(@Body body : RequestBody) : Flowable<ResponseResult<String>>

    //保存用戶偏好聲音
    @POST("/playmate/ear/saveUserPreferTimbre")
    fun saveUserPreferTimbre(@Body body : RequestBody) : Flowable<ResponseResult<String>>

    //查詢用戶偏好聲音
    @POST("/playmate/ear/getUserPreferTimbre")
    fun getUserPreferTimbre() : Flowable<ResponseResult<UserPreferTimbre>>

    //獲取語音列表資訊
    @POST("/playmate/ear/getTimbreList")
    fun getTimbreList(): Flowable<ResponseResult<TimbreInfoListResult>>

    //創建新用戶
    @POST("/playmate/ear/createUser")
    fun createUser(@Body body : RequestBody) : Flowable<ResponseResult<CreateInfoModel>>

    /**
     * Unlike the playmate endpoints, the body here is nullable, so callers may post without one.
     * The payload is a Boolean.
     */
    @POST("/passport/account/v2/reset")
    fun resetAccount(@Body body: RequestBody?): Flowable<ResponseResult<Boolean>>

    /**
     * The payload is a RecommendUserInfo that carries both an avatarUri and an avatarUrl next to
     * the nickname.
     */
    @POST("/playmate/ear/getRecommendedUserInfo")
    fun getRecommendedUserInfo(@Body body : RequestBody) : Flowable<ResponseResult<RecommendUserInfo>>

    /**
     * The payload is a plain String.
     */
    @POST("/playmate/ear/getRecommendedNickname")
    fun getRecommendedNickname(@Body body : RequestBody) : Flowable<ResponseResult<String>>

    /**
     * The body is nullable, and the payload is a RefreshToken whose accessToken may be null.
     */
    @POST("/passport/auth/token/refresh")
    fun refreshToken(@Body body: RequestBody?): Flowable<ResponseResult<RefreshToken>>
}
