/*
 * Builds the update service from the shared service manager and sends each call the current
 * version code as a string, composed with RxSchedulers.ioToMain. Both calls return a Flowable, so
 * nothing is sent until it is subscribed.
 */
package com.velvatra.android.gray.net

import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.RxSchedulers
import com.velvatra.util.base.AppUtil

import io.reactivex.Flowable

object UpdateApi {
    /**
     * Posts the version code to the popup report endpoint; the result type is Any, so callers get
     * no typed payload back. A version code of 42 is sent as "42".
     */
    fun reportPopup(): Flowable<ResponseResult<Any>> {
        return ApiServiceManager.getInstance().obtainService(UpdateService::class.java)
                .reportPopup(PopupReportRequest(AppUtil.getVersionCode().toString()))
                .compose(RxSchedulers.ioToMain())
    }

    /** Asks whether a gray release is offered to this version; GrayPopupRequestSubscriber shows it. */
    fun grayPopup(): Flowable<ResponseResult<GrayPopupDialogMo>> {
        return ApiServiceManager.getInstance().obtainService(UpdateService::class.java)
                .grayPopup(PopupReportRequest(AppUtil.getVersionCode().toString()))
                .compose(RxSchedulers.ioToMain())
    }
}
