/*
 * Retrofit interface whose four POST endpoints each take a prebuilt RequestBody and return a
 * Flowable of ResponseResult. BxApi builds those bodies and calls these methods. The class-level
 * @Host annotation names the host these paths belong to.
 */
package com.bx.repository.api.bxapp;

import com.bx.repository.model.UserAccountInfo;
import com.bx.repository.model.category.CategoryCityBean;
import com.bx.repository.model.newlogin.AssociateInfoModel;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

@Host("https://api.app.example")
public interface BxService {
    @POST("/passport/bind/v1/bind")
    Flowable<ResponseResult<AssociateInfoModel>> bindAssociate(@Body RequestBody body);

    @POST("/passport/bind/v1/unBind")
    Flowable<ResponseResult<String>> unbindAssociate(@Body RequestBody body);

    /**
     * This path and wallet/account/info have no leading slash, unlike the passport paths. Retrofit
     * therefore resolves them relative to the base URL's path.
     */
    @POST("resource/v1/city/category")
    Flowable<ResponseResult<List<CategoryCityBean>>> getCityCategories(@Body RequestBody body);

    @POST("wallet/account/info")
    Flowable<ResponseResult<UserAccountInfo>> getAccountInfo(@Body RequestBody body);
}
