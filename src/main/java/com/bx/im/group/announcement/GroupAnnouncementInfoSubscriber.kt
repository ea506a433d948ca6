/*
 * Turns the outcome of a group-announcement request into data and integer page-status values on a
 * GroupAnnouncementViewModel. A successful non-null model is published first, then the status
 * depends on whether its announcement text is empty. A null model or an error sets status 4, and a
 * failure shows its message and sets 7 for code "8001", otherwise 3.
 */
package com.bx.im.group.announcement

import com.bx.im.repository.model.GroupAnnouncementInfo
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.lux.widget.toast.LuxToast

//获取公告信息
class GroupAnnouncementInfoSubscriber : ResultSubscriber<GroupAnnouncementInfo>() {

    /**
     * Must be assigned before the request delivers any callback, because every callback reads it
     * and an unassigned lateinit throws.
     */
    lateinit var viewModel: GroupAnnouncementViewModel

    override fun onSuccesses(model: GroupAnnouncementInfo?) {
        AppMethodBeat.i(47618)
        handleAnnouncementInfo(model)
        AppMethodBeat.o(47618)
    }

    private fun handleAnnouncementInfo(model: GroupAnnouncementInfo?) {
        AppMethodBeat.i(47617)
        if (model == null) {
            viewModel.pageStatusLiveData.setValue(4)
            // The trace exit is called before each early return so every entry stays paired.
            AppMethodBeat.o(47617)
            return
        }

        viewModel.groupAnnouncementInfoLiveData.setValue(model)

        // For example, an announcement of null or "" gives status 2 and "hi" gives 0, while the
        // model itself is published either way.
        if (model.announcement.isNullOrEmpty()) {
            viewModel.pageStatusLiveData.setValue(2)
        } else {
            viewModel.pageStatusLiveData.setValue(0)
        }
        AppMethodBeat.o(47617)
    }

    override fun onError(e: Throwable) {
        AppMethodBeat.i(47620)
        viewModel.pageStatusLiveData.setValue(4)
        AppMethodBeat.o(47620)
    }

    override fun onFailure(code: String?, msg: String?) {
        AppMethodBeat.i(47619)
        LuxToast.showShort(msg)
        if ("8001" == code) {
            viewModel.pageStatusLiveData.setValue(7)
            AppMethodBeat.o(47619)
            return
        }
        viewModel.pageStatusLiveData.setValue(3)
        AppMethodBeat.o(47619)
    }
}
