/*
 * Declares the two POST endpoints that TabApi calls. The Host annotation supplies the base
 * address, and each method sends a prebuilt RequestBody as the raw body and returns a Flowable of
 * the wrapped response.
 */
package com.velvatra.android.kael.net;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.android.kael.model.AllTabDTO;
import com.velvatra.android.kael.model.TabDTO;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

@Host("https://api-gateway.example")
public interface TabService {

  @POST("/configTab/v1/getPkgSDKConfigs")
  Flowable<ResponseResult<TabDTO>> getSdkConfigs(@Body RequestBody body);

  @POST("/configTab/v1/getAllTabs4Update")
  Flowable<ResponseResult<AllTabDTO>> getAllTabs(@Body RequestBody body);
}
