/*
 * Declares the POST endpoints for search, suggestions, popular rooms and hot categories. Each
 * takes a prebuilt RequestBody and returns the reply wrapped in ResponseResult. The interface
 * carries one @Host and @ApplicationId for all four methods, and SearchApi builds their bodies and
 * obtains this interface through ApiServiceManager.
 */
package com.selmebex.search.data.api

import com.ixrovio.lux.live.data.CategorySecondInfo
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo
import com.selmebex.search.data.response.SearchKeyWordInfo
import com.selmebex.search.data.response.SearchResponse
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

import java.util.ArrayList

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://gateway.liveapp.example")
@ApplicationId("com.mivomex.xiaoyuzhou")
interface SearchApiNewService {

        /*    body
        {
          "keys": "string",
                "pageNo": 0,
                "pageSize": 0,
                "city": "string",
                "type": 0
        }*/
        @POST("/search/yuerlive/v1/index")
        fun searchIndex(@Body body: RequestBody): Flowable<ResponseResult<SearchResponse>>

        /**
         * Declares ArrayList rather than List, so the type matches the one
         * SearchApi.fetchPopularRooms returns unchanged to its callers.
         */
        @POST("/living/room/fetch/popular-list")
        fun fetchPopularRooms(@Body body: RequestBody): Flowable<ResponseResult<ArrayList<HomeSimpleRoomInfo>>>

        /*    body
        {
          "keyword": "string",
        }*/
        @POST("/search/yuerlive/search/suggest")
        fun fetchSuggestions(@Body body: RequestBody): Flowable<ResponseResult<List<SearchKeyWordInfo>>>

        /**
         * Its path sits under a different prefix from the other three endpoints, but it shares
         * this interface's host.
         */
        @POST("/live/search/v1/hot/category")
        fun fetchHotCategories(@Body body: RequestBody): Flowable<ResponseResult<List<CategorySecondInfo>>>
}
