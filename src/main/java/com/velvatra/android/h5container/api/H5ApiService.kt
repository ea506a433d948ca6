/*
 * Declares the Retrofit endpoints behind H5Api. Two fixed component-loading paths sit on the
 * annotated host and return ResponseResult wrappers, which H5Api unwraps. Four free-form calls
 * take an @Url argument that replaces the base URL entirely, so pages can reach any address.
 */
package com.velvatra.android.h5container.api

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.velvatra.android.h5container.preload.data.BatchComponentRequest
import com.velvatra.android.h5container.preload.data.ComponentDTO
import com.velvatra.android.h5container.preload.data.ComponentRequest
import io.reactivex.Flowable
import kotlin.jvm.JvmSuppressWildcards
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

@Host("https://api.service.example")
interface H5ApiService {


    @GET
    @JvmSuppressWildcards
    fun getUrl(@Url url: String?): Flowable<Any>

    @GET
    @JvmSuppressWildcards
    fun getUrlWithHeaders(@Url url: String?, @HeaderMap headers: Map<String, String>?): Flowable<Any>


    @POST
    @JvmSuppressWildcards
    fun postUrlWithBody(@Url url: String?, @Body body: Map<String, Any>?): Flowable<Any>

    @POST
    @JvmSuppressWildcards
    fun postUrlWithBodyAndHeaders(@Url url: String?, @Body body: Map<String, Any>?, @HeaderMap headers: Map<String, String>?): Flowable<Any>

    @POST("/parthenon/component/loadBatch")
    fun loadBatchComponents(@Body batchComponentRequest: BatchComponentRequest?): Flowable<ResponseResult<List<ComponentDTO>>>

    @POST("/parthenon/component/load")
    fun loadComponent(@Body componentRequest: ComponentRequest?): Flowable<ResponseResult<ComponentDTO>>

}
