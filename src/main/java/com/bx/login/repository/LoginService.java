/*
 * Retrofit declaration of the passport endpoints used for login: sending and checking verification
 * codes, code, mobile, union and gt logins, union registration, an OAuth key and the national-code
 * list. Each call returns an RxJava Flowable wrapping the server's ResponseResult, so nothing is
 * sent until the Flowable is subscribed. Every endpoint except getCountryList is a POST whose body
 * the caller builds in full.
 */
package com.bx.login.repository;

import com.bx.login.repository.model.CheckCodeModel;
import com.bx.login.repository.model.CountryResult;
import com.bx.login.repository.model.OauthBean;
import com.bx.login.repository.model.SendCodeModel;
import com.bx.login.repository.model.ThirdBindReq;
import com.bx.repository.model.newlogin.LoginResponseModel;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

@Host("https://api.service.example")
public interface LoginService {

    //发送验证码
    @POST("/passport/verification/v2/send")
    Flowable<ResponseResult<SendCodeModel>> sendVerificationCode(@Body RequestBody genParams);

    //登录验证码
    @POST("/passport/verification/v2/check")
    Flowable<ResponseResult<CheckCodeModel>> checkVerificationCode(@Body RequestBody genParams);

    @POST("/passport/login/v2/code")
    Flowable<ResponseResult<LoginResponseModel>> loginByCode(@Body RequestBody genParams);

    //登录
    @POST("/passport/login/v1/mobile")
    Flowable<ResponseResult<LoginResponseModel>> loginByMobile(@Body RequestBody genParams);

    @POST("passport/oauth/v1/oauthKey")
    Flowable<ResponseResult<OauthBean>> getOauthKey(@Body RequestBody genParams);

    @POST("/passport/login/v1/union")
    Flowable<ResponseResult<LoginResponseModel>> loginByUnion(@Body RequestBody genParams);

    @POST("/passport/register/v1/union")
    Flowable<ResponseResult<LoginResponseModel>> registerByUnion(@Body RequestBody genParams);

    /**
     * Two overloads share this path; this one passes a ThirdBindReq object to the configured
     * converter instead of a prebuilt RequestBody.
     */
    @POST("/passport/register/v1/union/gt")
    Flowable<ResponseResult<LoginResponseModel>> registerByUnionGt(@Body ThirdBindReq bindReq);

    /** The same binding, with the number and its verification token, as a plain body. */
    @POST("/passport/register/v1/union/gt")
    Flowable<ResponseResult<LoginResponseModel>> registerByUnionGt(@Body RequestBody requestBody);

    @POST("/passport/login/v1/gt/login")
    Flowable<ResponseResult<LoginResponseModel>> loginByGt(@Body RequestBody genParams);

    /**
     * Parameterless GET; its CountryResult is the type CountryPopWindow splits into hot and
     * lettered country lists.
     */
    @GET("/passport/register/mobile/nationalCode")
    Flowable<ResponseResult<CountryResult>> getCountryList();
}
