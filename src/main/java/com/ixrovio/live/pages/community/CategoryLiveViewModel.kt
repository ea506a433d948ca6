/*
 * Drives a category page of live rooms. The first load fetches the category's labels and then the
 * first page of rooms; every later load resets the paging cursor and fetches rooms only. Room
 * responses are turned into adapter items and published through LiveData for the view to observe.
 * A label row goes at the front when labels exist, and zero-position rooms are moved ahead of
 * everything. The anchor field carries the paging cursor between requests, and hasMore mirrors the
 * server's end flag. Each method first asks PatchDispatcher and returns early when that dispatch
 * is supported.
 */
package com.ixrovio.live.pages.community

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.beannew.CategoryLabelInfo
import com.ixrovio.live.pages.HomeRepository
import com.ixrovio.live.pages.adapter.CategoryLiveItemInfo
import com.ixrovio.live.pages.api.bean.res.BaseListBean
import com.ixrovio.live.pages.api.bean.res.LocationRequestInfo
import com.ixrovio.live.pages.api.viewmodel.HomeBaseViewModel
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

class CategoryLiveViewModel(application: Application) : HomeBaseViewModel(application) {

    /**
     * Paging cursor sent with each room request. It is empty for the first page, and each
     * successful response replaces it.
     */
    private var anchor = ""

    /**
     * Cleared as soon as the label request is started, so any later load call takes the reload
     * path even while that request is still in flight.
     */
    private var firstLoad = true

    /**
     * Receives lists built with the label row, which is the case whenever requestRooms gets
     * skipLabels false or null, including every call made through load.
     */
    var moreItems = MutableLiveData<List<CategoryLiveItemInfo>>()
        private set

    /**
     * Receives label-less lists, which happens only when a caller passes skipLabels true to
     * requestRooms.
     */
    var refreshItems = MutableLiveData<List<CategoryLiveItemInfo>>()
        private set

    /**
     * Set to true after a room page arrives and to false when the room request fails.
     */
    val loading = MutableLiveData<Boolean>()

    /**
     * Last list from getCategoryLabels. It stays null if that request failed, and then no label
     * row is added.
     */
    private var labels: List<CategoryLabelInfo>? = null

    var labelsData = MutableLiveData<List<CategoryLabelInfo>>()
        private set

    /**
     * True while the last room response did not report end. A null response body also yields true,
     * because the missing end flag reads as false.
     */
    var hasMore: Boolean = false

    /**
     * Entry point for the view: the first call goes through loadLabels, and every later call goes
     * through reload.
     */
    fun load(categoryId: String?, isScrollTop: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(categoryId, isScrollTop), this, false, 6226, 3).isSupported) {
            return
        }
        AppMethodBeat.i(59223);
        if (firstLoad) {
            loadLabels(categoryId, isScrollTop);
            firstLoad = false
        } else {
            reload(categoryId, isScrollTop);
        }
        AppMethodBeat.o(59223);
    }

    /**
     * 重新加载
     */
    private fun reload(categoryId: String?, isScrollTop: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(categoryId, isScrollTop), this, false, 6226, 4).isSupported) {
            return
        }
        AppMethodBeat.i(59224);
        // Clearing the cursor makes the next request start from the first page again instead of
        // continuing after the last page fetched.
        anchor = ""
        requestRooms(categoryId, isScrollTop)
        AppMethodBeat.o(59224);
    }

    /**
     * 加载标签
     */
    private fun loadLabels(categoryId: String?, isScrollTop: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(categoryId, isScrollTop), this, false, 6226, 5).isSupported) {
            return
        }
        AppMethodBeat.i(59225);
        // A null categoryId is sent as an empty string. Rooms are requested in both the success
        // and the failure callback, so a label failure still shows rooms, only without a label
        // row.
        this@CategoryLiveViewModel.addDisposable(LiveApiNew.getCategoryLabels(categoryId ?: "").subscribeWith(object : XxqResultSubscriber<List<CategoryLabelInfo>>() {
            override fun onSuccesses(list: List<CategoryLabelInfo>?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(list), this, false, 6224, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(59214);
                super.onSuccesses(list)
                labels = list
                requestRooms(categoryId, isScrollTop)
                AppMethodBeat.o(59214);
            }

            override fun onFailure(reason: String) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(reason), this, false, 6224, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(59216);
                super.onFailure(reason)
                requestRooms(categoryId, isScrollTop)
                AppMethodBeat.o(59216);
            }

        }))
        AppMethodBeat.o(59225);
    }

    /**
     * 获取直播间
     */
    fun requestRooms(categoryId: String?, isScrollTop: Boolean, skipLabels: Boolean? = false) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(categoryId, isScrollTop, skipLabels), this, false, 6226, 6).isSupported) {
            return
        }
        AppMethodBeat.i(59226);
        // A non-numeric id such as "abc" throws NumberFormatException and becomes 0, "12" becomes
        // 12, and a null id stays null.
        val categoryIdInt = try {
            categoryId?.toInt()
        } catch (e: Exception) {
            0
        }
        val latitude = HomeRepository.getInstance().primary
        val longitude = HomeRepository.getInstance().secondary
        // Location is attached only when both coordinates are non-zero, so a latitude of exactly 0
        // sends none. Note that LocationRequestInfo takes longitude first.
        val locationInfo = if (latitude != 0.0 && longitude != 0.0) LocationRequestInfo(longitude, latitude) else null

        this@CategoryLiveViewModel.addDisposable(LiveApiNew.getHomeRoomsByCategory(categoryIdInt, locationInfo, anchor, isScrollTop).subscribeWith(object : XxqResultSubscriber<BaseListBean<HomeSimpleRoomInfo>>() {
            override fun onSuccesses(list: BaseListBean<HomeSimpleRoomInfo>?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(list), this, false, 6225, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(59217);
                super.onSuccesses(list)
                // A missing anchor resets the cursor to empty.
                anchor = list?.anchor ?: ""
                hasMore = !(list?.end ?: false)
                if (skipLabels == true) {
                    refreshItems.value = buildItemList(categoryId, list?.list, true)
                } else {
                    moreItems.value = buildItemList(categoryId, list?.list, false)
                }

                loading.value = true
                AppMethodBeat.o(59217);
            }

            override fun onFailure(reason: String) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(reason), this, false, 6225, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(59219);
                super.onFailure(reason)
                loading.value = false
                AppMethodBeat.o(59219);
            }

        }))
        AppMethodBeat.o(59226);
    }


    @Suppress("UNCHECKED_CAST")
    private fun buildItemList(categoryId: String?, list: List<HomeSimpleRoomInfo>?, skipLabels: Boolean?): ArrayList<CategoryLiveItemInfo> {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(categoryId, list, skipLabels), this, false, 6226, 7)
        if (result.isSupported) {
            return result.result as ArrayList<CategoryLiveItemInfo>
        }
        AppMethodBeat.i(59228);
        val homeItemInfoList = ArrayList<CategoryLiveItemInfo>()
        // Only an explicit false adds the label row; null is treated the same as true here.
        if (skipLabels == false) {
            addLabelItems(categoryId, homeItemInfoList)
        }
        list?.forEach {
            // zero-position rooms are pinned to the top of the list
            if (it?.liveRoomInfoVO?.isZeroPosition == true) {
                // Inserting at index 0 puts a pinned room ahead of the label row too, and later
                // pinned rooms go ahead of earlier ones. With label row L, room A (normal), then
                // rooms B and C (pinned), the result is [C, B, L, A].
                homeItemInfoList.add(0, CategoryLiveItemInfo().apply {
                    homeItemType = 108
                    homeSimpleRoomInfo = it
                })
            } else {
                homeItemInfoList.add(CategoryLiveItemInfo().apply {
                    homeItemType = 101
                    homeSimpleRoomInfo = it
                    spanSize = 1
                })
            }
        }
        AppMethodBeat.o(59228);
        return homeItemInfoList
    }

    private fun addLabelItems(categoryId: String?, items: ArrayList<CategoryLiveItemInfo>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(categoryId, items), this, false, 6226, 8).isSupported) {
            return
        }
        AppMethodBeat.i(59229);
        selectLabel(labels, categoryId)
        // When the label request failed, this publishes null, so observers see that case as well.
        labelsData.value = labels
        if (!labels.isNullOrEmpty()) {
            items.add(CategoryLiveItemInfo().apply {
                // The row gets its own mutable copy of the list, but the label objects inside are
                // shared, so the selection flags set by selectLabel show in both.
                categoryLabelList = labels.orEmpty().toMutableList()
                homeItemType = 110
            })
        }
        AppMethodBeat.o(59229);
    }

    private fun selectLabel(labels: List<CategoryLabelInfo>?, id: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(labels, id), this, false, 6226, 9).isSupported) {
            return
        }
        AppMethodBeat.i(59230);
        // A label is selected only if its id equals the category id. With ids "3" and "5", id "5"
        // selects the second; with id "9" none match, and the fallback below selects the first.
        labels?.forEach { it.selected = it.id == id }
        // fall back to the first label when none matches
        if (labels?.find { it.selected } == null && !labels.isNullOrEmpty()) {
            labels[0].selected = true
        }
        AppMethodBeat.o(59230);
    }
}
