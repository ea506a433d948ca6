/*
 * Declares two Retrofit POST endpoints under one host, both taking the version-code request as
 * their body. UpdateApi is the only caller shown.
 */
package com.velvatra.android.gray.net

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://api.service.example")
interface UpdateService {

    /**
     * The reply is typed as ResponseResult of Any, so only its wrapper fields carry meaning to
     * callers.
     */
    @POST("content/v1/common/popup/report")
    fun reportPopup(@Body request: PopupReportRequest): Flowable<ResponseResult<Any>>

    /** The gray release offered to this version, or none. */
    @POST("content/v1/common/popup/gray")
    fun grayPopup(@Body request: PopupReportRequest): Flowable<ResponseResult<GrayPopupDialogMo>>
}
