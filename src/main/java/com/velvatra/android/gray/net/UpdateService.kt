package com.velvatra.android.gray.net

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://api.service.example")
interface UpdateService {

    @POST("content/v1/common/popup/report")
    fun reportPopup(@Body request: PopupReportRequest): Flowable<ResponseResult<Any>>


}
