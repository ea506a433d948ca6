/*
 * Reacts to saving the scheduled-video selection by showing a success or a cancel message,
 * depending on whether the view model holds selected ids, then reloads the list.
 */
package com.ixrovio.usercenter.livevideo

import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.preference.GeneralPreference
import com.mivomex.common.toastview.SnackBarUtil

class SetLiveVideoSubscriber(private val viewModel: LiveVideoViewModel) : XxqResultSubscriber<Boolean>() {
    override fun onSuccesses(t: Boolean?) {
        super.onSuccesses(t)
        onSetResult(t)
    }

    fun onSetResult(t: Boolean?) {
        // A non-empty selection also records in preferences that recordings were set.
        if (viewModel.selectedIds.isNotEmpty()) {
            GeneralPreference.getInstance().markLiveVideoSet()
            SnackBarUtil.showNormal("直播间录像设置成功")
        } else {
            SnackBarUtil.showNormal("取消设置成功")
        }
        viewModel.refresh()
    }
}
