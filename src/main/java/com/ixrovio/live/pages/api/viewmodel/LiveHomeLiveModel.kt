/*
 * Builds the flat list of home rows (HomeItemInfo) for a live-room feed and publishes it through
 * itemsLiveData. loadData starts a chain: requestRooms fetches a page keyed by the anchor cursor,
 * its callback rebuilds items with the room section, then logged-in users go through
 * requestFollowCount, which adds the follow header and calls requestNearbyRooms; logged-out users
 * go straight to requestNearbyRooms, which adds the watching section and posts. loadMoreFollowData
 * appends later pages using the saved anchor, and refresh rebuilds from cached lists without a
 * network call. All callbacks mutate the shared items list in completion order, and each request
 * disposes its previous subscription of the same kind.
 */
package com.ixrovio.live.pages.api.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.FollowCountInfo
import com.ixrovio.live.pages.HomeRepository
import com.ixrovio.live.pages.api.bean.res.BaseListBean
import com.ixrovio.live.pages.api.bean.res.LocationRequestInfo
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo
import com.ixrovio.lux.live.data.SubTitleInfo
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

import io.reactivex.disposables.Disposable

class LiveHomeLiveModel(application: Application) : HomeBaseViewModel(application) {
    init {
        AppMethodBeat.i(59105)
    }

    // 列表数据
    private val items = arrayListOf<HomeItemInfo?>()
    /**
     * Set directly by setShowMore, copied from hasMore in refresh, and updated from the response
     * while refreshing is true.
     */
    private var showMore = false
    /**
     * postItems assigns the items ArrayList itself, not a copy, so later mutations change the list
     * observers already hold.
     */
    val itemsLiveData = MutableLiveData<List<HomeItemInfo?>>()

    /**
     * Holds only the first page, stored in loadData's callback; refresh rebuilds the room section
     * from it.
     */
    private var roomList: List<HomeSimpleRoomInfo>? = null
    /**
     * Last non-null watching list from requestNearbyRooms, reused by refresh and
     * loadMoreFollowData.
     */
    private var followRoomList: List<HomeSimpleRoomInfo>? = null
    /**
     * Last follow-count response, reused to redraw the follow header without another request.
     */
    private var followCountInfo: FollowCountInfo? = null

    /**
     * Paging cursor sent to getNearbyRooms; empty means the first page, replaced by each
     * response's anchor, or "" when the response has none.
     */
    private var anchor = ""
    /**
     * Total shown in the room header, taken only from a first-page response.
     */
    private var count = 0
    private var firstPage = true
    /**
     * False after loadData and true after refresh; while true, successful room responses also
     * rewrite showMore.
     */
    private var refreshing = false
    /**
     * Negation of the response's end flag; a null response or null end counts as ended, giving
     * false.
     */
    private var hasMore = false

    // 上次刷新的时间戳
    private var lastRefreshTime: Long = 0

    // Disposable
    private var roomDisposable: Disposable? = null
    /**
     * Each Disposable is kept so the next request of that kind can cancel the previous one first.
     */
    private var followDisposable: Disposable? = null
    private var nearbyDisposable: Disposable? = null

    init {
        AppMethodBeat.o(59105)
    }

    fun setShowMore(show: Boolean) {
        showMore = show
    }

    fun isShowMore() = showMore

    fun isAnchorEmpty(): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6189, 0)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(59084)
        val empty = anchor == ""
        AppMethodBeat.o(59084)
        return empty
    }

    /**
     * 请求开播主播
     */
    fun loadData() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6189, 1).isSupported) {
            return
        }
        AppMethodBeat.i(59085)
        // Resetting anchor makes requestRooms fetch the first page and lets the response refresh
        // count.
        firstPage = true
        anchor = ""
        refreshing = false
        requestRooms { info ->
            AppMethodBeat.i(59075)
            lastRefreshTime = System.currentTimeMillis()
            // Clearing happens only on success, so after a failure refreshByState still sees the
            // old rows.
            items.clear()
            // 请求成功
            roomList = info?.list
            // Called without isRefresh, so more than four rooms are capped at four rows plus a
            // type 109 row.
            addRoomSection(roomList)

            // Logged-in users get the follow header before the watching section; logged-out users
            // skip it.
            if (AccountService.getInstance().isLogin()) {
                requestFollowCount()
            } else {
                requestNearbyRooms()
            }
            AppMethodBeat.o(59075)
        }
        AppMethodBeat.o(59085)
    }

    /**
     * 刷新列表
     */
    fun refresh() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6189, 2).isSupported) {
            return
        }
        AppMethodBeat.i(59086)
        // Rebuilds from cached data: with isRefresh true, all of roomList is shown uncapped, e.g.
        // six rooms give a header plus six rows and no type 109 row.
        refreshing = true
        showMore = hasMore
        items.clear()
        addRoomSection(roomList, true)
        // Follow and watching sections are only added once no pages remain, keeping them below the
        // last room row.
        if (!hasMore) {
            addFollowSection(followCountInfo)
            addWatchingSection(followRoomList)
        }
        postItems()
        AppMethodBeat.o(59086)
    }

    /**
     * 拉取更多关注
     */
    fun loadMoreFollowData() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6189, 3).isSupported) {
            return
        }
        AppMethodBeat.i(59087)
        firstPage = false
        requestRooms { info ->
            AppMethodBeat.i(59083)
            // Appends the next page's rows without a new header; sections come from cached data,
            // not new requests.
            addRoomItems(info?.list)
            if (!hasMore) {
                addFollowSection(followCountInfo)
                addWatchingSection(followRoomList)
            }
            postItems()
            AppMethodBeat.o(59083)
        }
        AppMethodBeat.o(59087)
    }

    private fun requestRooms(callback: (BaseListBean<HomeSimpleRoomInfo>?) -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(callback), this, false, 6189, 4).isSupported) {
            return
        }
        AppMethodBeat.i(59088)
        val primary = HomeRepository.getInstance().primary
        val secondary = HomeRepository.getInstance().secondary
        // Location is sent only when both coordinates are non-zero; otherwise null info is passed.
        // It is built with secondary as the first argument.
        val info = if (primary == 0.0 || secondary == 0.0) {
            null
        } else {
            LocationRequestInfo(secondary, primary)
        }
        // Cancels any in-flight room request so only the latest response runs its callback.
        roomDisposable?.dispose()
        roomDisposable = LiveApiNew.getNearbyRooms(info, anchor)
            .subscribeWith(object : XxqResultSubscriber<BaseListBean<HomeSimpleRoomInfo>>() {
                override fun onSuccesses(bean: BaseListBean<HomeSimpleRoomInfo>?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(bean), this, false, 6184, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(59071)
                    super.onSuccesses(bean)
                    // Checked before anchor is overwritten below, so count is only taken from a
                    // first-page response.
                    if (isAnchorEmpty()) {
                        count = bean?.count ?: 0
                    }
                    anchor = bean?.anchor ?: ""
                    // For example, end false gives hasMore true, while a null bean gives false.
                    hasMore = !(bean?.end ?: true)
                    if (refreshing) {
                        setShowMore(!(bean?.end ?: true))
                    }
                    callback(bean)
                    AppMethodBeat.o(59071)
                }

                override fun onFailure(reason: String) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(reason), this, false, 6184, 1).isSupported) {
                        return
                    }
                    AppMethodBeat.i(59073)
                    super.onFailure(reason)
                    // Either requests follow data on a first failure or republishes the current
                    // rows, then logs the reason.
                    refreshByState()
                    showError(reason)
                    AppMethodBeat.o(59073)
                }
            })
        // Registered with the RxViewModel base as well as kept in the field.
        addDisposable(roomDisposable!!)
        AppMethodBeat.o(59088)
    }

    private fun postItems() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6189, 5).isSupported) {
            return
        }
        AppMethodBeat.i(59089)
        // LiveData.setValue must run on the main thread, so subscriber callbacks have to arrive
        // there.
        itemsLiveData.value = items
        AppMethodBeat.o(59089)
    }

    private fun refreshByState() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6189, 6).isSupported) {
            return
        }
        AppMethodBeat.i(59090)
        // No cursor and no rows means the very first room request failed; the chain still
        // continues, so follow and watching sections can appear without a room section.
        if (isAnchorEmpty() && items.isEmpty()) {
            // 第一次请求
            requestFollowCount()
        } else {
            // 其他
            postItems()
        }
        AppMethodBeat.o(59090)
    }

    /**
     * 获取关注数量
     */
    private fun requestFollowCount() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6189, 7).isSupported) {
            return
        }
        AppMethodBeat.i(59091)
        followDisposable?.dispose()
        followDisposable = LiveApiNew.getFollowCount().
            subscribeWith(object : XxqResultSubscriber<FollowCountInfo>() {
            override fun onSuccesses(info: FollowCountInfo?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(info), this, false, 6186, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(59076)
                super.onSuccesses(info)
                followCountInfo = info
                // Appended after the room section, because loadData's callback cleared and
                // refilled items before this request.
                addFollowSection(followCountInfo)
                // 请求正在观看
                requestNearbyRooms()
                AppMethodBeat.o(59076)
            }

            override fun onFailure(reason: String) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(reason), this, false, 6186, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(59078)
                super.onFailure(reason)
                // Failure still continues the chain, so the watching section is attempted whatever
                // the follow count outcome.
                requestNearbyRooms()
                AppMethodBeat.o(59078)
            }

        })
        addDisposable(followDisposable!!)
        AppMethodBeat.o(59091)
    }

    /**
     * 获取正在观看
     */
    private fun requestNearbyRooms() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6189, 8).isSupported) {
            return
        }
        AppMethodBeat.i(59092)
        val primary = HomeRepository.getInstance().primary
        val secondary = HomeRepository.getInstance().secondary
        val info = if (primary == 0.0 || secondary == 0.0) {
            null
        } else {
            LocationRequestInfo(secondary, primary)
        }
        nearbyDisposable?.dispose()
        nearbyDisposable = LiveApiNew.getLocationRooms(info).
            subscribeWith(object : XxqResultSubscriber<List<HomeSimpleRoomInfo>>() {
                override fun onSuccesses(list: List<HomeSimpleRoomInfo>?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(list), this, false, 6187, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(59079)
                    super.onSuccesses(list)
                    // A null list keeps the previous cache and adds nothing; an empty list is
                    // stored, but addWatchingSection then adds nothing.
                    if (list != null) {
                        followRoomList = list
                        addWatchingSection(followRoomList)
                    }
                    postItems()
                    AppMethodBeat.o(59079)
                }

                override fun onFailure(reason: String) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(reason), this, false, 6187, 1).isSupported) {
                        return
                    }
                    AppMethodBeat.i(59081)
                    super.onFailure(reason)
                    // Publishes whatever sections were built so far before logging the failure.
                    postItems()
                    showError(reason)
                    AppMethodBeat.o(59081)
                }
            })
        addDisposable(nearbyDisposable!!)
        AppMethodBeat.o(59092)
    }

    private fun addRoomSection(list: List<HomeSimpleRoomInfo>?, isRefresh: Boolean = false) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(list, isRefresh), this, false, 6189, 9).isSupported) {
            return
        }
        AppMethodBeat.i(59093)
        // 大标题
        val dataBean = HomeItemInfo()
        // The header's count text wraps count, e.g. 12 becomes "(12)".
        dataBean.subheadInfo = buildSubTitle(1, "正在直播", "($count)")
        dataBean.homeItemType = 105
        items.add(dataBean)

        // 加入Item
        if (list != null && list.isEmpty()) {
            // 正在直播为空
            val d = HomeItemInfo()
            d.homeItemType = 104
            items.add(d)
        } else if (list != null) {
            // For example, seven rooms outside refresh give four room rows and a type 109 row,
            // while exactly four rooms give four rows and no extra row.
            if (list.size > 4 && !isRefresh) {
                addRoomItems(list.subList(0, 4))
                addMoreItem()
            } else {
                addRoomItems(list)
            }
        }
        AppMethodBeat.o(59093)
    }

    private fun addFollowSection(info: FollowCountInfo?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(info), this, false, 6189, 10).isSupported) {
            return
        }
        AppMethodBeat.i(59095)
        // Without follow data no follow header is added.
        if (info != null) {
            // 第一次拉取 或下拉时 或 无正在直播主播时 添加关注数量标题
            val dataBean = HomeItemInfo()
            dataBean.subheadInfo = buildSubTitle(2, "我关注的人", "(${info.followCount})", info.scheme)
            dataBean.homeItemType = 105
            items.add(dataBean)
        }
        AppMethodBeat.o(59095)
    }

    private fun addWatchingSection(list: List<HomeSimpleRoomInfo>?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(list), this, false, 6189, 11).isSupported) {
            return
        }
        AppMethodBeat.i(59096)
        // Both null and empty lists add nothing, not even the header.
        if (!list.isNullOrEmpty()) {
            // 大标题
            val dataBean = HomeItemInfo()
            dataBean.subheadInfo = buildSubTitle(3, "大家都在看")
            dataBean.homeItemType = 105
            items.add(dataBean)
            // Watching rows use type 101 and module "2" instead of the defaults 100 and "1".
            addRoomItems(list, 101, "2")
        }
        AppMethodBeat.o(59096)
    }

    /**
     * Omitted countText and scheme default to empty strings.
     */
    private fun buildSubTitle(imgType: Int, title: String?, countText: String? = "", scheme: String? = ""): SubTitleInfo {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(imgType, title, countText, scheme), this, false, 6189, 12)
        if (result.isSupported) {
            return result.result as SubTitleInfo
        }
        AppMethodBeat.i(59097)
        val r = SubTitleInfo()
        r.imgType = imgType
        r.title = title
        r.count = countText
        r.scheme = scheme
        AppMethodBeat.o(59097)
        return r
    }

    private fun addRoomItems(
        list: List<HomeSimpleRoomInfo>?,
        itemType: Int = 100,
        moduleId: String = "1"
    ) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(list, itemType, moduleId), this, false, 6189, 13).isSupported) {
            return
        }
        AppMethodBeat.i(59099)
        // moduleId is written onto the given room objects themselves, so cached lists keep the
        // last module set; a null list adds no rows.
        list?.forEach { info ->
            info?.moduleId = moduleId
            // 小卡片
            val dataBean = HomeItemInfo()
            dataBean.homeItemType = itemType
            dataBean.homeSimpleRoomInfo = info
            dataBean.spanSize = 1
            items.add(dataBean)
        }
        AppMethodBeat.o(59099)
    }

    private fun addMoreItem() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6189, 14).isSupported) {
            return
        }
        AppMethodBeat.i(59101)
        val dataBean = HomeItemInfo()
        dataBean.homeItemType = 109
        items.add(dataBean)
        AppMethodBeat.o(59101)
    }

    private fun showError(reason: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(reason), this, false, 6189, 15).isSupported) {
            return
        }
        AppMethodBeat.i(59102)
        // Logged under the "HOME" tag with the failure reason.
        Soraka.error("HOME", "HOME_FAILED", "XXQ:首页加载失败", reason)
        AppMethodBeat.o(59102)
    }
}
