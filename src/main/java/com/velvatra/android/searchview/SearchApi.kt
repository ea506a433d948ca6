/*
 * Gets the SearchService implementation from ApiServiceManager and returns its placeholder request
 * composed with RxSchedulers.ioToMain. HomeSearchViewModel subscribes to it.
 */
package com.velvatra.android.searchview

import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.RxSchedulers
import io.reactivex.Flowable

class SearchApi {

    fun fetchPlaceholders(): Flowable<ResponseResult<List<SearchPlaceholderData>>> {
        return ApiServiceManager.getInstance().obtainService(SearchService::class.java)
            .fetchPlaceholders()
            .compose(RxSchedulers.ioToMain())
    }
}
