/*
 * Retrofit interface for three calls that each return an RxJava Flowable of ResponseResult: one
 * POST that sends a caller-built RequestBody, and two GETs with no body.
 */
package com.ixrovio.data.api

import com.ixrovio.data.response.AgreementsInfo
import com.ixrovio.data.response.BaseBean
import com.ixrovio.live.pages.api.bean.res.ActiveInfo
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

@Host("https://api.liveapp.example")
@ApplicationId("com.example.liveapp")
interface AppApiService {

    @POST("/setting/init/app")
    fun initApp(@Body body: RequestBody): Flowable<ResponseResult<BaseBean>>


    @GET("/live/protocol/upgrade")
    fun fetchProtocolUpgrade(): Flowable<ResponseResult<AgreementsInfo>>


    /**
     * Unlike the other calls, the payload here is a List of ActiveInfo rather than a single
     * object.
     */
    @GET("/live/homepage/dialog")
    fun fetchLiveHomepageDialog(): Flowable<ResponseResult<List<ActiveInfo>>>
}
