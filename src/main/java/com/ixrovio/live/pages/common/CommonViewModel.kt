/*
 * Keeps shared state for the common pages; ActivityDialogSubscriber sets hasActivityDialog once
 * the activity dialog data arrives.
 */
package com.ixrovio.live.pages.common

import android.app.Application

import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.repository.viewmodel.RxViewModel

/**
 *  通用ViewModel
 */
class CommonViewModel(application: Application) : RxViewModel(application) {

    // 活动弹窗数据是否已请求成功
    var hasActivityDialog = false

    init {
        AppMethodBeat.i(59134)
        AppMethodBeat.o(59134)
    }

}
