/*
 * Drives a search screen: it keeps the current query, calls SearchApi for suggestions, combined
 * results, user-only results, popular rooms and categories, and publishes each outcome into its
 * LiveData fields. Every request's Disposable is handed to addDisposable. A combined search runs
 * searchFirstPage, which resets the paging state, then loadSearchPage, whose success path calls
 * buildResults to flatten the response into SearchMultiInfo rows. While building rows,
 * addUserItems and addLiveItems set liveOnly, and that flag decides what later pages append and
 * which server flag becomes hasMore. User-only search keeps its own counter, userPage, and its own
 * LiveData pair.
 */
package com.selmebex.search

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.live.data.CategorySecondInfo
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.data.HomeItemInfoTransferUtil
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo
import com.elralix.model.net.ApiSubscriber
import com.ixrovio.network.XxqResultSubscriber
import com.selmebex.search.data.SearchLocationRequestInfo
import com.selmebex.search.data.api.SearchApi
import com.selmebex.search.data.response.HeadInfo
import com.selmebex.search.data.response.SearchKeyWordInfo
import com.selmebex.search.data.response.SearchLiveInfo
import com.selmebex.search.data.response.SearchMultiInfo
import com.selmebex.search.data.response.SearchResponse
import com.selmebex.search.data.response.SearchUserInfo
import com.mivomex.common.SingleLiveData
import com.bx.repository.viewmodel.RxViewModel
import com.velvatra.locationservice.LocationService
import com.velvatra.lux.widget.toast.LuxToast

class SearchViewModel(application: Application) : RxViewModel(application) {

    companion object {
        /**
         * Lives in the companion, so every instance of this view model reads and writes one shared
         * value; only this class can assign it.
         */
        var keyword: String? = ""
            private set
    }

    /**
     * Set true by updateKeyword and cleared by resetSearch; nothing here reads it.
     */
    var keywordSet = false
    /**
     * Zero-based page index for combined search. It is reset by resetSearch and advanced only
     * after a non-null page arrives, so a second call made before that reuses the same index.
     */
    var page = 0
    private var userPage = 0
    /**
     * Written by buildResults from response.lastUser when liveOnly is true, otherwise from
     * response.lastLiveRoom.
     */
    var hasMore = false
        private set
    /**
     * Set true by addLiveItems when a response has no live rooms, and false by addUserItems when
     * it has no users; when true, later pages append users instead of rooms.
     */
    private var liveOnly = false
    var showHeader = false
        private set
    var totalLabel = ""
        private set

    val keywordLiveData = MutableLiveData<String>()
    val keywordHints = MutableLiveData<List<SearchKeyWordInfo>>()
    /**
     * findLiveHeaderIndex scans the current value of this field.
     */
    val firstPageResults = SingleLiveData<List<SearchMultiInfo>>()
    val nextPageResults = SingleLiveData<List<SearchMultiInfo>>()
    val searchResponse = SingleLiveData<SearchResponse>()
    val userSearchResponse = SingleLiveData<SearchResponse>()
    /**
     * Only ever set to true here, on a failed combined search; it is not cleared by a later
     * success.
     */
    val searchError = MutableLiveData<Boolean>()
    val userSearchError = MutableLiveData<Boolean>()
    val nearbyRooms = SingleLiveData<ArrayList<HomeItemInfo>>()
    val headInfo = SingleLiveData<HeadInfo>()
    val categories = SingleLiveData<HomeItemInfo>()



    //将keyword设置给viewmodel
    fun updateKeyword(query: String?) {
        // Most methods are wrapped in AppMethodBeat.i/o pairs with matching ids; any early exit
        // must call o first, as the empty-query branch of loadSearchPage does.
        AppMethodBeat.i(3941)
        keyword = query
        keywordSet = true
        keywordLiveData.value = query
        AppMethodBeat.o(3941)
    }

    //加载关键词建议，请求接口获取建议词
    fun loadKeywordHints(t: String?) {
        AppMethodBeat.i(3942)
        // Overwrites the shared keyword before the request. The hint list, even a null one, goes
        // straight to keywordHints.
        keyword = t
        val disposable = SearchApi.fetchSuggestions(keyword).subscribeWith(object : ApiSubscriber<Any>() {
            override fun onSuccess(data: Any?) {
                AppMethodBeat.i(3669)
                // Unchecked cast of the response body; onHintsLoaded then passes the list to
                // ApiSubscriber.onSuccess before publishing it.
                onHintsLoaded(data as List<SearchKeyWordInfo>?)
                AppMethodBeat.o(3669)
            }

            fun onHintsLoaded(hints: List<SearchKeyWordInfo>?) {
                AppMethodBeat.i(3668)
                super.onSuccess(hints)
                keywordHints.value = hints
                AppMethodBeat.o(3668)
            }
        })
        addDisposable(disposable)
        AppMethodBeat.o(3942)
    }

    //搜索第一页
    fun searchFirstPage(query: String?) {
        AppMethodBeat.i(3943)
        // The reset must come first so the request uses page 0, and so liveOnly is false unless
        // this response itself sets it to true.
        resetSearch(query)
        loadSearchPage(query, true)
        AppMethodBeat.o(3943)
    }

    //加载搜索页
    fun loadSearchPage(s: String?, firstPage: Boolean = false) {
        AppMethodBeat.i(3944)
        // A null or empty query sends no request, emits nothing and leaves page unchanged.
        if (!hasText(s)) {
            AppMethodBeat.o(3944)

        } else {
            // Requests 20 results for the current page index.
            val disposable = SearchApi.searchResult(s, page, 20, 0).subscribeWith(object : ApiSubscriber<Any>() {
                override fun onSuccess(data: Any?) {
                    AppMethodBeat.i(3723)
                    onPageLoaded(data as SearchResponse?)
                    AppMethodBeat.o(3723)
                }

                fun onPageLoaded(searchResponseInfo: SearchResponse?) {
                    AppMethodBeat.i(3721)
                    // A null body emits nothing and does not advance page, so the next call asks
                    // for the same page again.
                    if (searchResponseInfo != null) {
                        if (firstPage) {
                            // firstPage is captured from the call and chooses which LiveData
                            // receives the rows; buildResults also uses it to pick its layout.
                            firstPageResults.setValue(this@SearchViewModel.buildResults(searchResponseInfo, firstPage))
                        } else {
                            nextPageResults.setValue(this@SearchViewModel.buildResults(searchResponseInfo, firstPage))
                        }
                        page++
                    }
                    AppMethodBeat.o(3721)
                }

                override fun onError(e: Throwable?) {
                    AppMethodBeat.i(3726)
                    super.onError(e)
                    searchError.value = true
                    AppMethodBeat.o(3726)
                }

            })
            addDisposable(disposable)
            AppMethodBeat.o(3944)
        }
    }

    private fun hasText(t: String?): Boolean {
        AppMethodBeat.i(3946)
        val notEmpty = !TextUtils.isEmpty(t)
        AppMethodBeat.o(3946)
        return notEmpty
    }

    private fun resetSearch(t: String?) {
        keyword = t
        keywordSet = false
        page = 0
        liveOnly = false
    }

    /**
     * Example, first page with 5 users and 2 rooms: the users are cut to 3, a type-11 header is
     * added, then 2 room rows, giving 6 rows, and hasMore comes from lastLiveRoom. With 4 users
     * and no rooms, all 4 users are added, there is no header, addLiveItems sets liveOnly to true,
     * hasMore comes from lastUser, and later pages append users.
     */
    fun buildResults(response: SearchResponse, firstPage: Boolean): List<SearchMultiInfo> {
        AppMethodBeat.i(3947)
        val outputList = ArrayList<SearchMultiInfo>()
        if (firstPage) {
            val hasFullResults = hasFullResults(response)
            // Users are cut to three only when there are more than three and at least one live
            // room.
            addUserItems(if (hasFullResults) response.user.take(3) else response.user, outputList)
            if (hasUsersAndLiveRooms(response)) {
                addLiveHeader(outputList)
            }
            addLiveItems(response.liveRoomNew, outputList)
            updateHeader(response)
        } else if (liveOnly) {
            addUserItems(response.user, outputList)
        } else {
            addLiveItems(response.liveRoomNew, outputList)
        }
        // This runs after the add calls above, so it sees the liveOnly value this response
        // produced.
        hasMore = if (liveOnly) response.lastUser else response.lastLiveRoom
        AppMethodBeat.o(3947)
        return outputList
    }


    private fun hasFullResults(response: SearchResponse): Boolean {
        AppMethodBeat.i(3948)
        // True only when there are more than three users and at least one live room.
        val fullResults = !(response.user == null || response.user.size <= 3 || response.liveRoomNew == null || response.liveRoomNew.liveRoomResults == null || response.liveRoomNew.liveRoomResults!!.isEmpty())
        AppMethodBeat.o(3948)
        return fullResults
    }


    private fun updateHeader(response: SearchResponse) {
        AppMethodBeat.i(3949)
        totalLabel = "全部 " + response.userSize
        // Uses the same condition as hasFullResults: more than three users and at least one live
        // room.
        showHeader = !(response.user == null || response.user.isEmpty() ||
                response.user.size <= 3 || response.liveRoomNew == null
                || response.liveRoomNew.liveRoomResults == null
                || response.liveRoomNew.liveRoomResults!!.size <= 0)
        // The title reads "相关用户" when any user is present, otherwise "相关直播".
        val headInfoResponse = HeadInfo((if (response.user == null || response.user.isEmpty()) "相关直播" else "相关用户"), totalLabel, showHeader)
        headInfo.value = headInfoResponse
        AppMethodBeat.o(3949)
    }

    private fun hasUsersAndLiveRooms(response: SearchResponse): Boolean {
        AppMethodBeat.i(3950)
        // True when there is at least one user and at least one room, so the type-11 header
        // appears only between a user block and a room block.
        val usersAndLiveRooms = !(response.user == null || response.user.isEmpty() || response.liveRoomNew == null || response.liveRoomNew.liveRoomResults == null || response.liveRoomNew.liveRoomResults!!.isEmpty())
        AppMethodBeat.o(3950)
        return usersAndLiveRooms
    }

    // 类型 11：“相关直播”分组标题
    private fun addLiveHeader(outputList: ArrayList<SearchMultiInfo>) {
        AppMethodBeat.i(3951)
        val info = SearchMultiInfo()
        info.title = "相关直播"
        info.searchItemType = 11
        outputList.add(info)
        AppMethodBeat.o(3951)
    }

    private fun addUserItems(users: List<SearchUserInfo>?, outputList: ArrayList<SearchMultiInfo>) {
        AppMethodBeat.i(3952)
        // An empty or null list adds nothing and sets liveOnly to false; a non-empty list leaves
        // liveOnly unchanged.
        if (users == null || users.isEmpty()) {
            liveOnly = false
        } else {
            for (info in users) {
                val multiInfo = SearchMultiInfo()
                multiInfo.searchItemType = 0
                multiInfo.userInfo = info
                outputList.add(multiInfo)
            }
        }
        AppMethodBeat.o(3952)
    }

    private fun addLiveItems(info: SearchLiveInfo?, outputList: ArrayList<SearchMultiInfo>) {
        AppMethodBeat.i(3953)
        val liveRooms = info?.liveRoomResults
        // A null SearchLiveInfo, null results or an empty list all set liveOnly to true and add no
        // rows.
        if (liveRooms == null || liveRooms.isEmpty()) {
            liveOnly = true
        } else {
            for (infoLiveList in liveRooms) {
                val multiInfo = SearchMultiInfo()
                // 101 marks rows that carry homeSimpleRoomInfo; user rows use 0 and carry
                // userInfo.
                multiInfo.searchItemType = 101
                multiInfo.homeSimpleRoomInfo = HomeSimpleRoomInfo(null, infoLiveList)
                outputList.add(multiInfo)
            }
        }
        AppMethodBeat.o(3953)
    }


    // 返回“相关直播”标题在首页结果中的位置，找不到时返回 0
    fun findLiveHeaderIndex(): Int {
        AppMethodBeat.i(3954)
        // Linear scan for the first type-11 row. Example: [user, user, user, header, room] gives
        // 3. A header in the first position also gives 0, the same as having no header.
        val list = firstPageResults.value
        val count = when {
            list == null || list.isEmpty() -> {
                0
            }
            else -> {
                val listLength = list.size
                var index = 0
                while (index < listLength) {
                    if (list[index].searchItemType == 11) {
                        break
                    }
                    index++
                }
                if (index < listLength) index else 0
            }
        }
        AppMethodBeat.o(3954)
        return count
    }

    fun searchUsers(query: String?) {
        AppMethodBeat.i(3955)
        keyword = query
        // Restarts user paging at 0 without touching page or liveOnly.
        userPage = 0
        loadUserPage(query)
        AppMethodBeat.o(3955)
    }

    fun loadUserPage(s: String?) {
        AppMethodBeat.i(3956)
        // Requests 20 results for the current userPage.
        val disposable = SearchApi.searchResultPaged(s, userPage, 20, 1).subscribeWith(object : ApiSubscriber<Any>() {
            override fun onSuccess(data: Any?) {
                AppMethodBeat.i(3796)
                onUserPageLoaded(data as SearchResponse?)
                AppMethodBeat.o(3796)
            }

            fun onUserPageLoaded(response: SearchResponse?) {
                AppMethodBeat.i(3794)
                super.onSuccess(response)
                // userPage advances and the response is posted even when the body is null.
                userPage++
                userSearchResponse.value = response
                AppMethodBeat.o(3794)
            }

            override fun onError(e: Throwable?) {
                AppMethodBeat.i(3798)
                super.onError(e)
                userSearchError.value = true
                AppMethodBeat.o(3798)
            }
        })
        addDisposable(disposable)
        AppMethodBeat.o(3956)
    }


    fun loadNearbyRooms() {
        AppMethodBeat.i(3959)
        // The location is read twice from LocationService.getService(): latitude comes from the
        // first read and longitude from the second.
        val locationService = LocationService.getService()
        val location = locationService.lastLocation
        val latitude = location.getLatitude()
        val locationServiceManager = LocationService.getService()
        val locationDdta = locationServiceManager.lastLocation
        // If either coordinate is exactly 0.0, no location is sent. Otherwise the request is built
        // longitude first, then latitude.
        val searchLocation = if (latitude != 0.0 && locationDdta.getLongitude() != 0.0) {
            SearchLocationRequestInfo(locationDdta.getLongitude(), latitude)
        } else {
            null
        }
        val disposable = SearchApi.fetchPopularRooms(searchLocation).subscribeWith(object : XxqResultSubscriber<ArrayList<HomeSimpleRoomInfo>>() {
            override fun onSuccesses(data: ArrayList<HomeSimpleRoomInfo>?) {
                AppMethodBeat.i(3651)
                onRoomsLoaded(data)
                AppMethodBeat.o(3651)
            }

            fun onRoomsLoaded(t: ArrayList<HomeSimpleRoomInfo>?) {
                AppMethodBeat.i(3650)
                super.onSuccesses(t)
                // A null body leaves nearbyRooms untouched.
                if (t != null) {
                    nearbyRooms.value = HomeItemInfoTransferUtil.toHomeItems(t)
                }
                AppMethodBeat.o(3650)
            }

            override fun reportError(reason: String) {
                AppMethodBeat.i(3652)
                super.reportError(reason)
                // On error, observers still receive a value built by toHomeItems() with no rooms
                // passed.
                nearbyRooms.setValue(HomeItemInfoTransferUtil.toHomeItems())
                AppMethodBeat.o(3652)
            }
        })
        addDisposable(disposable)
        AppMethodBeat.o(3959)
    }

    fun loadCategories() {
        AppMethodBeat.i(3961)
        val disposable = SearchApi.fetchHotCategories().subscribeWith(object : XxqResultSubscriber<List<CategorySecondInfo>>() {
            override fun onSuccesses(data: List<CategorySecondInfo>?) {
                AppMethodBeat.i(3577)
                onCategoriesLoaded(data)
                AppMethodBeat.o(3577)
            }

            fun onCategoriesLoaded(t: List<CategorySecondInfo>?) {
                AppMethodBeat.i(3576)
                super.onSuccesses(t)
                // Posts whatever toCategoryItem returns, including for a null list.
                categories.value = HomeItemInfoTransferUtil.toCategoryItem(t)
                AppMethodBeat.o(3576)
            }
        })
        addDisposable(disposable)
        AppMethodBeat.o(3961)
    }

    fun followUser(s: String?) {
        AppMethodBeat.i(3962)
        // Success only shows a toast; failures fall through to ApiSubscriber's own handling.
        val disposable = SearchApi.followUser(s, 306).subscribeWith(object : ApiSubscriber<Any>() {
            override fun onSuccess(data: Any?) {
                AppMethodBeat.i(3553)
                super.onSuccess(data)
                LuxToast.show("关注成功")
                AppMethodBeat.o(3553)
            }
        })
        addDisposable(disposable)
        AppMethodBeat.o(3962)
    }

    fun loadSuggestions(s: String?) {
        AppMethodBeat.i(3963)
        // Subscribes to SearchApi.unfollowUser for s with no callbacks, so neither its result nor
        // its errors reach any LiveData.
        val disposable = SearchApi.unfollowUser(s).subscribe()
        addDisposable(disposable)
        AppMethodBeat.o(3963)
    }

}
