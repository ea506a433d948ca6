/*
 * Builds each suggestion, search, popular-room, category and follow request as a body from a
 * RequestParam builder and passes it to one of two service interfaces obtained from
 * ApiServiceManager. Where the return type is the bare payload, the reply goes through
 * ResponseFunc, which turns ResponseResult<X> into X. fetchPopularRooms and fetchHotCategories
 * keep the ResponseResult wrapper for the caller. Every method composes RxSchedulers.ioToMain()
 * and returns the Flowable without subscribing to it.
 */
package com.selmebex.search.data.api

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.live.data.CategorySecondInfo
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo
import com.selmebex.search.data.SearchLocationRequestInfo
import com.selmebex.search.data.response.SearchKeyWordInfo
import com.selmebex.search.data.response.SearchResponse
import com.mivomex.common.util.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam
import com.elralix.net.response.ResponseFunc

import io.reactivex.Flowable

import java.util.ArrayList

/**
 * 搜索网络请求类
 */
object SearchApi {
        /**
         * Only brackets the object's initialisation with a paired AppMethodBeat i/o call that uses
         * one number; it sets no state.
         */
        init {
                AppMethodBeat.i(4216)
                AppMethodBeat.o(4216)
        }

        //搜索输入词联想接口
        fun fetchSuggestions(keyword: String?): Flowable<List<SearchKeyWordInfo>> {
                AppMethodBeat.i(4204)
                // The keyword goes into the body under "keyword", matching the body shown on
                // SearchApiNewService.fetchSuggestions. After ResponseFunc the subscriber receives
                // the bare list with no wrapper.
                val flowable: Flowable<List<SearchKeyWordInfo>> = ApiServiceManager.getInstance()
                        .obtainService(
                                SearchApiNewService::class.java)
                        .fetchSuggestions(
                                RequestParam.paramBuilder().putParam("keyword", keyword).build().requestBody)
                        .map(ResponseFunc<List<SearchKeyWordInfo>>())
                        .compose(RxSchedulers.ioToMain())
                AppMethodBeat.o(4204)
                return flowable
        }

        /**
         * Sends keys, pageNo, pageSize, a fixed city entry and type to the search index endpoint.
         * The paging values are passed exactly as given, with no range check here.
         */
        fun searchResult(keys: String?, pageNo: Int, pageSize: Int, type: Int): Flowable<SearchResponse> {
                AppMethodBeat.i(4207)
                val flowable: Flowable<SearchResponse> = ApiServiceManager.getInstance()
                        .obtainService(
                                SearchApiNewService::class.java)
                        .searchIndex(
                                RequestParam
                                        .paramBuilder()
                                        .putParam("keys", keys)
                                        .putParam("pageNo", pageNo)
                                        .putParam("pageSize", pageSize)
                                        .putParam("city", "")
                                        .putParam("type", type)
                                        .build().requestBody)
                        .map(ResponseFunc<SearchResponse>())
                        .compose(RxSchedulers.ioToMain())
                AppMethodBeat.o(4207)
                return flowable
        }

        /**
         * Builds the same request as searchResult, with the same keys, endpoint and mapping; only
         * the AppMethodBeat numbers differ. Editing one method leaves the other unchanged.
         */
        fun searchResultPaged(keys: String?, pageNo: Int, pageSize: Int,type:Int): Flowable<SearchResponse> {
                AppMethodBeat.i(4209)
                val flowable: Flowable<SearchResponse> = ApiServiceManager.getInstance()
                        .obtainService(
                                SearchApiNewService::class.java)
                        .searchIndex(
                                RequestParam
                                        .paramBuilder()
                                        .putParam("keys", keys)
                                        .putParam("pageNo", pageNo)
                                        .putParam("pageSize", pageSize)
                                        .putParam("city", "")
                                .putParam("type", type)
                                        .build().requestBody)
                        .map(ResponseFunc<SearchResponse>())
                        .compose(RxSchedulers.ioToMain())
                AppMethodBeat.o(4209)
                return flowable
        }

        /**
         * The nullable location object is placed in the body as given, under "locationInfoDTO". No
         * ResponseFunc map follows, so subscribers receive the ResponseResult wrapper and must
         * inspect it themselves.
         */
        fun fetchPopularRooms(locationInfo:SearchLocationRequestInfo?): Flowable<ResponseResult<ArrayList<HomeSimpleRoomInfo>>> {
                AppMethodBeat.i(4210)
                val flowable: Flowable<ResponseResult<ArrayList<HomeSimpleRoomInfo>>> = ApiServiceManager.getInstance()
                        .obtainService(
                                SearchApiNewService::class.java)
                        .fetchPopularRooms(
                                RequestParam
                                        .paramBuilder()
                                        .putParam("locationInfoDTO",locationInfo)
                                        .build().requestBody)
                        .compose(RxSchedulers.ioToMain())
                AppMethodBeat.o(4210)
                return flowable
        }

        fun followUser(uid: String?, source: Int): Flowable<Any> {
                AppMethodBeat.i(4212)
                val flowable: Flowable<Any> = ApiServiceManager.getInstance().obtainService(SearchApiService::class.java)
                        .followUser(
                                RequestParam
                                        .paramBuilder()
                                        .putParam("followUid", uid)
                                        .putParam("source", source)
                                        .build().requestBody)
                        .map(ResponseFunc<Any>())
                        .compose(RxSchedulers.ioToMain())
                AppMethodBeat.o(4212)
                return flowable
        }

        /**
         * Matches followUser on the same service but sends only "followUid". ResponseFunc unwraps
         * the ResponseResult<Any> reply.
         */
        fun unfollowUser(uid: String?): Flowable<Any> {
                AppMethodBeat.i(4213)
                val flowable: Flowable<Any> = ApiServiceManager.getInstance().obtainService(SearchApiService::class.java)
                        .unfollowUser(
                                RequestParam
                                        .paramBuilder()
                                        .putParam("followUid", uid)
                                        .build().requestBody)
                        .map(ResponseFunc<Any>())
                        .compose(RxSchedulers.ioToMain())
                AppMethodBeat.o(4213)
                return flowable
        }

        /**
         * Sends a body built with no parameters. Like fetchPopularRooms it skips ResponseFunc, so
         * the caller gets the ResponseResult wrapper around the category list.
         */
        fun fetchHotCategories(): Flowable<ResponseResult<List<CategorySecondInfo>>> {
                AppMethodBeat.i(4215)
                val flowable: Flowable<ResponseResult<List<CategorySecondInfo>>> = ApiServiceManager.getInstance().obtainService(
                        SearchApiNewService::class.java)
                        .fetchHotCategories(
                                RequestParam
                                        .paramBuilder()
                                        .build().requestBody)
                        .compose(RxSchedulers.ioToMain())
                AppMethodBeat.o(4215)
                return flowable
        }
}
