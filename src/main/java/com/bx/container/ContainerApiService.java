/*
 * Declares the Retrofit endpoints that ContainerApi calls, each returning a Flowable of
 * ResponseResult. The three POST methods take a prebuilt RequestBody, so their field names come
 * from the caller's RequestParam builder. Only fetchOAuthCode maps its own arguments onto query
 * parameters.
 */
package com.bx.container;

import com.bx.container.external.AppAuthorizationMo;
import com.bx.container.external.GameOAuth2Mo;
import com.bx.container.update.VersionModel;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

@Host("https://api.container.example")
public interface ContainerApiService {
    @POST("open/app/authorization")
    Flowable<ResponseResult<AppAuthorizationMo>> authorizeApp(@Body RequestBody requestBody);

    @GET("open/oauth/authorize/code")
    Flowable<ResponseResult<GameOAuth2Mo>> fetchOAuthCode(@Query("client_id") String clientId, @Query("response_type") String responseType, @Query("redirect_uri") String redirectUri);

    @POST("config/v1/client/last/version")
    Flowable<ResponseResult<VersionModel>> fetchLatestVersion(@Body RequestBody requestBody);

    @POST("/resource/v1/uas/collect")
    Flowable<ResponseResult<Boolean>> reportAction(@Body RequestBody requestBody);
}
