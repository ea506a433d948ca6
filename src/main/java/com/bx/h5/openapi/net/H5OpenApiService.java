/*
 * Retrofit interface for the open-platform endpoints, with the base host supplied by the Host
 * annotation. authorize is a GET that takes three query parameters. The other three are POSTs
 * whose whole payload is a prebuilt RequestBody, and each call returns a Flowable of
 * ResponseResult that wraps its model.
 */
package com.bx.h5.openapi.net;

import com.bx.h5.model.SendGiftResultBean;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

@Host("https://api.openplatform.example")
public interface H5OpenApiService {

    /**
     * 授权登录
     */
    @GET("open/oauth/authorize/code")
    Flowable<ResponseResult<OAuth2Mo>> authorize(@Query("client_id") String clientId, @Query("response_type") String responseType, @Query("redirect_uri") String redirectUri);


    /**
     * 查询支付信息
     */
    @POST("pay/v1/queryPayMessage")
    Flowable<ResponseResult<PayMessageMo>> queryPayMessage(@Body RequestBody body);

    /**
     * 产品赠送礼物
     */
    @POST("open/builtIn/giveGift")
    Flowable<ResponseResult<SendGiftResultBean>> giveGift(@Body RequestBody body);

    /**
     * 支付
     */
    @POST("pay/v1/pay")
    Flowable<ResponseResult<PayResultMo>> pay(@Body RequestBody body);


}
