/*
 * Declares the placeholder endpoint as a POST without a body that returns a Flowable of the
 * wrapped list. The Host annotation gives its server.
 */
package com.velvatra.android.searchview

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import retrofit2.http.POST

@Host("https://api.search.example")
interface SearchService {

    @POST("/resource/v1/index/search/placeholder")
    fun fetchPlaceholders(): Flowable<ResponseResult<List<SearchPlaceholderData>>>
}
