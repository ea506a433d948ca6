/*
 * Retrofit interface whose two POST calls each return an RxJava Flowable wrapping a
 * ResponseResult; one sends no body, the other sends a caller-built RequestBody and receives an
 * ArrayList of Category.
 */
package com.ixrovio.data.api

import com.ixrovio.data.response.Category
import com.ixrovio.data.response.YouthInfo
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import java.util.ArrayList

@Host("https://gateway.liveapp.example")
@ApplicationId("com.example.liveapp")
interface AppApiNewService {


    @POST("/user/youth/mode/alert")
    fun fetchYouthModeAlert(): Flowable<ResponseResult<YouthInfo>>

    @POST("/home/category/v1/top")
    fun fetchTopCategories(@Body body: RequestBody): Flowable<ResponseResult<ArrayList<Category>>>
}
