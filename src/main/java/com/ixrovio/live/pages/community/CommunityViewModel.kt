/*
 * Loads the rooms for one province and publishes them through items as a list ready for display.
 * Each room is wrapped in a HomeItemInfo of type 106, and one extra item of type 107 is added at
 * the end. The scheme from the response is saved at the same time. A failed request publishes an
 * empty list, so observers always get a value.
 */
package com.ixrovio.live.pages.community

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.pages.api.bean.res.BaseListBean
import com.ixrovio.live.pages.api.viewmodel.HomeBaseViewModel
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo
import com.ixrovio.network.XxqResultSubscriber

class CommunityViewModel (application: Application) : HomeBaseViewModel(application) {

    val items = MutableLiveData<ArrayList<HomeItemInfo>>()
    val totalCount : MutableLiveData<Int> = MutableLiveData<Int>()
    var scheme : String? = ""

    init {
        // totalCount changes only when selected is exactly true; false or null leaves the last
        // value. If getCoverTools() returns null, no callback is registered and totalCount stays
        // unset.
        getCoverTools()?.frameCallback = { selected, index ->
            if (selected == true) {
                totalCount.value = index
            }
        }
    }

    fun loadItems(provinceCode: String) {
        // The subscription goes to addDisposable from HomeBaseViewModel, so this class keeps no
        // reference to it.
        addDisposable(LiveApiNew
            .getCategoryRoomsByLocation(provinceCode)
            .subscribeWith(object : XxqResultSubscriber<BaseListBean<HomeSimpleRoomInfo>>() {

                override fun onSuccesses(t: BaseListBean<HomeSimpleRoomInfo>?) {
                    super.onSuccesses(t)

                    scheme = t?.scheme
                    items.value = buildItems(t?.list)
                }

                override fun onFailure(reason: String) {
                    super.onFailure(reason)

                    // On failure an empty list is posted, so observers are still notified, and
                    // scheme keeps its previous value.
                    this@CommunityViewModel.items.value = ArrayList()
                }

            })
        )
    }

    private fun buildItems(list: List<HomeSimpleRoomInfo>?): ArrayList<HomeItemInfo> {
        val ret: ArrayList<HomeItemInfo> = ArrayList()

        // map is used only for its side effect. A null list adds no room items, so ret stays empty
        // and gets no trailing item. With three rooms, ret holds types 106, 106 and 106, then 107.
        list?.map {
            val itemInfo = HomeItemInfo().also {itemInfo->
                itemInfo.homeSimpleRoomInfo = it

                itemInfo.homeItemType = 106
            }

            ret.add(itemInfo)
        }

        // a trailing item is appended only when there are rooms
        if (ret.isNotEmpty()) {
            val itemInfo = HomeItemInfo().also { itemInfo ->
                itemInfo.homeItemType = 107
            }

            ret.add(itemInfo)
        }

        return ret
    }
}
