/*
 * Holds the blocked-user list as cursor-paged requests whose results are pushed to LiveData.
 * reload fetches the first page into blackList, loadMore continues from the stored cursor into
 * pagedBlackList, and a successful blockUser triggers reload. Both fetch paths overwrite the
 * shared anchor and end on success, so whichever response lands last decides where the next
 * loadMore starts. Each subscription is registered with addDisposable.
 */
package com.ixrovio.usercenter.setting.blacklist

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.usercenter.data.api.UserCenterUserApi
import com.ixrovio.data.response.BaseBean
import com.ixrovio.usercenter.data.response.Black
import com.ixrovio.usercenter.data.response.BlackInfo
import com.bx.repository.viewmodel.RxViewModel
import com.velvatra.avenger.base.PatchDispatcher

class BlackListViewModel(application: Application) : RxViewModel(application) {

    val blackList = MutableLiveData<List<BlackInfo>>()
    val pagedBlackList = MutableLiveData<List<BlackInfo>>()

    /**
     * Cursor for the next page. It is empty for the first page, then holds the anchor of the
     * latest successful response, which is null if that response was null.
     */
    private var anchor: String? = ""
    /**
     * End flag from the latest response. loadMore does not read it, so a request is sent whatever
     * its value.
     */
    var end: Boolean? = false
        private set

    fun reload() {
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 1077, 0).isSupported) return
        AppMethodBeat.i(52370)

        // The request below passes an empty cursor directly. This reset still decides what a later
        // loadMore sends if this request fails and anchor is never overwritten.
        anchor = ""
        addDisposable(UserCenterUserApi.getBlackList("", 20)
                .subscribeWith(object : XxqResultSubscriber<Black>() {
                    override fun onSuccesses(black: Black?) {
                        if (PatchDispatcher.dispatch(arrayOf(black), this, false, 1075, 0).isSupported) return
                        AppMethodBeat.i(52363)

                        super.onSuccesses(black)
                        anchor = black?.anchor
                        end = black?.end
                        blackList.value = black?.list
                        AppMethodBeat.o(52363)
                    }
                })
        )
        AppMethodBeat.o(52370)
    }

    fun loadMore() {
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 1077, 1).isSupported) return
        AppMethodBeat.i(52371)

        // Example: if reload's response carried anchor a1 and end false, this sends a1 with a page
        // size of 20, and its response then replaces anchor and end.
        addDisposable(UserCenterUserApi.getBlackList(anchor, 20)
                .subscribeWith(object : XxqResultSubscriber<Black>() {
                    override fun onSuccesses(black: Black?) {
                        if (PatchDispatcher.dispatch(arrayOf(black), this, false, 1074, 0).isSupported) return
                        AppMethodBeat.i(52359)

                        super.onSuccesses(black)
                        anchor = black?.anchor
                        end = black?.end
                        pagedBlackList.value = black?.list
                        AppMethodBeat.o(52359)
                    }
                })
        )
        AppMethodBeat.o(52371)
    }

    fun blockUser(userId: String) {
        if (PatchDispatcher.dispatch(arrayOf(userId), this, false, 1077, 2).isSupported) return
        AppMethodBeat.i(52373)

        addDisposable(UserCenterUserApi.blockUser(userId)
                .subscribeWith(object : XxqResultSubscriber<BaseBean?>() {
                    override fun onSuccesses(bean: BaseBean?) {
                        if (PatchDispatcher.dispatch(arrayOf(bean), this, false, 1076, 0).isSupported) return
                        AppMethodBeat.i(52366)

                        super.onSuccesses(bean)
                        // Refreshes from the first page, so blackList is republished while
                        // pagedBlackList keeps its last value.
                        reload()
                        AppMethodBeat.o(52366)
                    }
                })
        )
        AppMethodBeat.o(52373)
    }
}
