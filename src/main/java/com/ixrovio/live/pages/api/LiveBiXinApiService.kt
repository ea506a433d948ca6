/*
 * Retrofit interface for the banner list request, marked with @Host and @ApplicationId for the
 * elralix net library.
 */
package com.ixrovio.live.pages.api

import com.ixrovio.lux.live.data.LiveBannerInfo
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Path

@Host("https://api.liveapp.example")
@ApplicationId("com.example.liveapp")
interface LiveBiXinApiService {

    @GET("/banner/list/{categoryId}")
    fun getBanners(@Path("categoryId") categoryId: Int?): Flowable<ResponseResult<List<LiveBannerInfo>>>

}
