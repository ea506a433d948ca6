/*
 * Retrofit interface for four POST calls that each return an RxJava Flowable of ResponseResult;
 * three send a caller-built RequestBody, while the event report sends a Map that Retrofit's
 * converter serializes as the body.
 */
package com.ixrovio.data.api

import com.alibaba.fastjson.JSONObject
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://api.chatapp.example")
@ApplicationId("com.example.liveapp")
interface BxApiService {

    /**
     * The config arrives as an untyped fastjson JSONObject, so callers read its keys themselves.
     */
    @POST("/config/client/appconfig")
    fun fetchAppConfig(@Body body: RequestBody): Flowable<ResponseResult<JSONObject>>

    @POST("/config/push/deviceinfo/register")
    fun registerDeviceInfo(@Body body: RequestBody): Flowable<ResponseResult<String>>

    @POST("/config/push/pushswitch")
    fun fetchPushSwitch(@Body body: RequestBody): Flowable<ResponseResult<String>>

    @POST("courier/event/report")
    fun reportEvent(@Body body: Map<String, Any?>): Flowable<ResponseResult<Boolean>>

}
