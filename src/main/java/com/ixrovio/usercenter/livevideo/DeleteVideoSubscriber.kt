/*
 * Handles a delete result for one video by removing its rows from the view model's list, dropping
 * section headers that are left empty, then signalling a refresh.
 */
package com.ixrovio.usercenter.livevideo

import com.ixrovio.network.XxqResultSubscriber

class DeleteVideoSubscriber(private val viewModel: LiveVideoViewModel, private val videoId: Long) : XxqResultSubscriber<Boolean>() {
    override fun onSuccesses(t: Boolean?) {
        onDeleteResult(t)
    }

    fun onDeleteResult(t: Boolean?) {
        viewModel.videoList.removeAll { it.getInfo()?.id == videoId }
        // The header added by addAllEntry is removed once no unscheduled video remains.
        if (viewModel.isAllScheduled()) {
            viewModel.videoList.removeAll { it.getTitle() == "全部录像" }
        }
        if (viewModel.isNoneScheduled()) {
            viewModel.videoList.removeAll { it.getTitle() == "直播间录像" }
        }
        viewModel.refreshEvent.call()
    }
}
