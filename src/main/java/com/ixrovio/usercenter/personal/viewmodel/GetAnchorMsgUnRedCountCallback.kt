package com.ixrovio.usercenter.personal.viewmodel

import com.velvatra.imservice.sdk.RecentContact
import com.velvatra.imservice.sdk.RequestCallback

class GetAnchorMsgUnRedCountCallback constructor(private val viewModel: AnchorViewModel) :
        RequestCallback<Any?> {
    override fun onSuccess(result: Any?) {
        handleContact(result as RecentContact?)
    }

    fun handleContact(result: RecentContact?) {
        viewModel.getUnreadCountLiveData().setValue(result?.unreadCount ?: 0)
    }

    override fun onFailed(code: Int) {
        viewModel.getUnreadCountLiveData().setValue(0)
    }

    override fun onException(exception: Throwable?) {
        viewModel.getUnreadCountLiveData().setValue(0)
    }

}
