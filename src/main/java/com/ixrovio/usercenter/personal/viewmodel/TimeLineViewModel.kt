/*
 * Supplies timeline pages to the paging base class for the user whose id is held in
 * userIdLiveData. loadPage requests 20 items per page using getPageParam(isRefresh), flags the
 * items that fall on the same day as the item before them, and emits the page data.
 */
package com.ixrovio.usercenter.personal.viewmodel

import android.app.Application
import com.ixrovio.usercenter.data.api.UserCenterUserApi
import com.ixrovio.usercenter.data.response.UcTimeLine
import com.ixrovio.usercenter.data.response.UcTimeLinePageResult
import com.ixrovio.usercenter.util.UcDateUtils
import com.mivomex.common.SingleLiveData
import com.velvatra.paginglist.viewmodel.BasePageResultViewModel
import io.reactivex.Flowable

class TimeLineViewModel(application: Application) : BasePageResultViewModel<UcTimeLinePageResult, UcTimeLine>(application) {

    val userIdLiveData = SingleLiveData<String>()
    val lastTimeLiveData = SingleLiveData<Long>()

    override fun loadPage(isRefresh: Boolean): Flowable<UcTimeLinePageResult> {
        // userIdLiveData.value is read when the request is built, so it has to be set before the
        // first page loads.
        val flowable = UserCenterUserApi.getTimeLinePage(userIdLiveData.value, getPageParam(isRefresh), 20)
                .map{
                    // 标记与上一条同一天的条目
                    val list = it.data.list
                    // Items are only compared within a page. Index 0 of each page keeps its
                    // default flag, even if it shares a day with the last item of the previous
                    // page. A null or empty list is skipped.
                    list?.forEachIndexed { index, ucTimeLine ->
                        if (index != 0) {
                            ucTimeLine.sameDayAsPreItem = UcDateUtils.isWithinOneDay(ucTimeLine.startTime, list[index - 1].startTime)
                        }
                    }
                    it.data
                }
        return flowable
    }

}
